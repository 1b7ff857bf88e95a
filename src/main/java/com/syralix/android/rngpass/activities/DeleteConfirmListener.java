/*
 * Forwards the OK button of the delete dialog to MainActivity.onDeleteConfirmed(DialogInterface),
 * passing the dialog along and ignoring which button fired.
 */
package com.syralix.android.rngpass.activities;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    DeleteConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.onDeleteConfirmed(dialog);
    }

}

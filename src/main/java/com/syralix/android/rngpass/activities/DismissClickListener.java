/*
 * A single stateless listener that closes whatever dialog it is attached to, through
 * MainActivity.dismissDialog(DialogInterface).
 */
package com.syralix.android.rngpass.activities;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    /**
     * The only instance, because the constructor is private; it holds no state, so every dialog
     * can share it.
     */
    static final DialogInterface.OnClickListener dismissListener = new DismissClickListener();

    private DismissClickListener() {
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        MainActivity.dismissDialog(dialog);
    }

}

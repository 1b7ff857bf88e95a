/*
 * Wires the passcode screen's clear button to PassCodeActivity.clearPasscode(), which empties the
 * passcode view at once.
 */
package com.syralix.android.rngpass.activities;

import android.view.View;

final class ClearPasscodeListener implements View.OnClickListener {

    private final PassCodeActivity activity;

    ClearPasscodeListener(PassCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.clearPasscode();
    }

}

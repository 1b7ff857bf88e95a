/*
 * Save button handler for the edit dialog; it hands off to savePassword, which writes a changed
 * note and then dismisses.
 */
package com.syralix.android.rngpass.fragments;

import android.view.View;

final class EditSaveClickListener implements View.OnClickListener {
    private final EditPasswordFragment fragment;

    EditSaveClickListener(EditPasswordFragment editPasswordFragment) {
        this.fragment = editPasswordFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.savePassword();
    }
}

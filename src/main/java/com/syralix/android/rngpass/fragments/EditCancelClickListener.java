/*
 * Cancel button handler for the edit dialog; it dismisses the fragment, and any note changes are
 * dropped because nothing is written to the view model.
 */
package com.syralix.android.rngpass.fragments;

import android.view.View;

final class EditCancelClickListener implements View.OnClickListener {
    private final EditPasswordFragment fragment;

    EditCancelClickListener(EditPasswordFragment editPasswordFragment) {
        this.fragment = editPasswordFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.dismiss();
    }
}

package com.syralix.android.rngpass.fragments;

import android.view.View;

/**
 * Forwards save-button clicks to the fragment, which refuses when no password is shown.
 */
final class ShowNoteClickListener implements View.OnClickListener {
    private final PasswordGeneratorFragment fragment;

    ShowNoteClickListener(PasswordGeneratorFragment passwordGeneratorFragment) {
        this.fragment = passwordGeneratorFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showNoteDialog();
    }
}

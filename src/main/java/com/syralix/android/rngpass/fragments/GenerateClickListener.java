/*
 * Generate button handler that asks the generator fragment for a new password; an empty length
 * field makes the call do nothing.
 */
package com.syralix.android.rngpass.fragments;

import android.view.View;

final class GenerateClickListener implements View.OnClickListener {
    private final PasswordGeneratorFragment fragment;

    GenerateClickListener(PasswordGeneratorFragment passwordGeneratorFragment) {
        this.fragment = passwordGeneratorFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.generatePassword();
    }
}

/*
 * Watches the hidden EditText of a PasscodeView; after each change it moves the highlight to the
 * next empty dot and reports the passcode once it is full. Only afterTextChanged does any work.
 */
package com.syralix.android.rngpass.utils;

import android.text.Editable;
import android.text.TextWatcher;

final class PasscodeTextWatcher implements TextWatcher
{
    private PasscodeView view;
    
    PasscodeTextWatcher(final PasscodeView view) {
        this.view = view;
    }
    
    @Override
    public final void afterTextChanged(final Editable editable) {
        final int length = editable.length();
        PasscodeView.updateSelection(this.view, length, this.view.editText.hasFocus());
        // Fires whenever the length equals digitCount, including when setText or a state restore
        // fills the input.
        if (length == this.view.digitCount && this.view.completeListener != null) {
            this.view.completeListener.onComplete(editable.toString());
        }
    }
    
    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }
    
    @Override
    public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
    }
}

/*
 * Reacts to focus changes on the hidden EditText of a PasscodeView: it re-highlights the next
 * empty dot, keeps the cursor at the end, and forwards the event to the stored listener with the
 * PasscodeView as source.
 */
package com.syralix.android.rngpass.utils;

import android.view.View;

final class PasscodeFocusListener implements View.OnFocusChangeListener
{
    private PasscodeView view;
    
    PasscodeFocusListener(final PasscodeView view) {
        this.view = view;
    }
    
    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        final int length = this.view.editText.getText().length();
        PasscodeView.updateSelection(this.view, length, hasFocus);
        this.view.editText.setSelection(length);
        if (this.view.focusChangeListener != null) {
            this.view.focusChangeListener.onFocusChange(this.view, hasFocus);
        }
    }
}

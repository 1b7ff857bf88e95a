/*
 * Cancel button handler for the note dialog; it closes the dialog without saving, so the generated
 * password is not stored.
 */
package com.syralix.android.rngpass.fragments;

import android.view.View;

final class CancelNoteClickListener implements View.OnClickListener {
    private final NoteDialogFragment dialog;

    CancelNoteClickListener(NoteDialogFragment noteDialogFragment) {
        this.dialog = noteDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}

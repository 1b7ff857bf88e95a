/*
 * Save button handler for the note dialog; it calls saveNote, which stores the password with the
 * typed note and then dismisses.
 */
package com.syralix.android.rngpass.fragments;

import android.view.View;

final class SaveNoteClickListener implements View.OnClickListener {
    private final NoteDialogFragment dialog;

    SaveNoteClickListener(NoteDialogFragment noteDialogFragment) {
        this.dialog = noteDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.saveNote();
    }
}

package com.syralix.android.rngpass.passlist;

import android.widget.CompoundButton;

final class NoteCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final PasswordViewHolder holder;

    NoteCheckChangeListener(PasswordViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        PasswordViewHolder h = holder;
        // Keeps selectedEntries in step with the box and reports the whole list each time. An entry
        // already there, as when a bind rechecks its box, is not added twice. remove drops only the
        // first equal entry.
        if (isChecked) {
            if (!h.adapter.selectedEntries.contains(h.adapter.getEntry(h.getAdapterPosition()))) {
                h.adapter.selectedEntries.add(h.adapter.getEntry(h.getAdapterPosition()));
            }
        } else {
            h.adapter.selectedEntries.remove(h.adapter.getEntry(h.getAdapterPosition()));
        }
        h.adapter.selectionListener.onSelectionChanged(h.adapter.selectedEntries);
    }

}

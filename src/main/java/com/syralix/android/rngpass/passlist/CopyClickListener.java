package com.syralix.android.rngpass.passlist;

import android.view.View;

final class CopyClickListener implements View.OnClickListener {

    private final PasswordViewHolder holder;

    CopyClickListener(PasswordViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        PasswordViewHolder h = holder;
        // Passes the row's entry to onCopyPassword, which MainActivity uses to copy the
        // password to the clipboard.
        h.adapter.selectionListener.onCopyPassword(h.adapter.getEntry(h.getAdapterPosition()));
    }

}

package com.syralix.android.rngpass.passlist;

import android.view.View;

final class UpdateClickListener implements View.OnClickListener {

    private final PasswordViewHolder holder;

    UpdateClickListener(PasswordViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        PasswordViewHolder h = holder;
        // Passes the row's entry to onEditPassword, and MainActivity hands it to
        // EditPasswordFragment.
        h.adapter.selectionListener.onEditPassword(h.adapter.getEntry(h.getAdapterPosition()));
    }

}

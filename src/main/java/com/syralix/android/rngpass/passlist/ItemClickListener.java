/*
 * A tap on a row while selection mode is on leaves that mode through the adapter; outside
 * selection mode a tap does nothing.
 */
package com.syralix.android.rngpass.passlist;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

    private final PasswordViewHolder holder;

    ItemClickListener(PasswordViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        PasswordViewHolder h = holder;
        if (PasswordAdapter.selectionMode) {
            h.adapter.exitSelectionMode();
        }
    }

}

/*
 * A long press on any row turns on the shared static selection mode, rebinds every row so the
 * checkboxes appear, and tells the callback that selection started.
 */
package com.syralix.android.rngpass.passlist;

import android.view.View;

final class HoldLongClickListener implements View.OnLongClickListener {

    private final PasswordViewHolder holder;

    HoldLongClickListener(PasswordViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(final View v) {
        PasswordViewHolder h = holder;
        // The flag is static, so a long press while selection is already on does nothing more.
        if (!PasswordAdapter.selectionMode) {
            PasswordAdapter.selectionMode = true;
            h.adapter.notifyDataSetChanged();
            h.adapter.selectionListener.onSelectionStarted();
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

}

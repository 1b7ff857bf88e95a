package com.syralix.android.rngpass.fragments;

import android.view.View;

/**
 * Finishes the hosting activity directly. It does nothing once the fragment has no activity.
 */
final class VendingCloseClickListener implements View.OnClickListener {
    private final VendingFragment fragment;

    VendingCloseClickListener(VendingFragment vendingFragment) {
        this.fragment = vendingFragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().finish();
        }
    }
}

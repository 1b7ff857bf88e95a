package com.syralix.android.rngpass.fragments;

import android.view.View;

/**
 * A tap on the image closes through the host listener, not by finishing.
 */
final class VendingGifClickListener implements View.OnClickListener {
    private final VendingFragment fragment;

    VendingGifClickListener(VendingFragment vendingFragment) {
        this.fragment = vendingFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.closeVending();
    }
}

package com.syralix.android.rngpass.fragments;

import android.view.View;

/**
 * A tap on the image asks the host listener to start the purchase.
 */
final class VendingGifClickListener implements View.OnClickListener {
    private final VendingFragment fragment;

    VendingGifClickListener(VendingFragment vendingFragment) {
        this.fragment = vendingFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.purchase();
    }
}

package com.syralix.android.rngpass.fragments;

/**
 * Callback that the host of {@link VendingFragment} must implement.
 */
public interface VendingListener {
    /**
     * Called when the vending image is tapped. The host starts the purchase.
     */
    void onPurchase();
}

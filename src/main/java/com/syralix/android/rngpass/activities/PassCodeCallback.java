/*
 * Mirrors the billing client's connection state into the activity's subscriptionPending flag, and
 * on a successful setup also starts the activity's subscription check.
 */
package com.syralix.android.rngpass.activities;

import com.android.billingclient.api.BillingClientStateListener;

final class PassCodeCallback implements BillingClientStateListener {
    private PassCodeActivity activity;

    PassCodeCallback(PassCodeActivity passCodeActivity) {
        this.activity = passCodeActivity;
    }

    @Override
    public final void onBillingServiceDisconnected() {
        this.activity.subscriptionPending = false;
    }

    @Override
    public final void onBillingSetupFinished(int responseCode) {
        // Only response code 0 counts as success; any other code leaves the flag as it was.
        if (responseCode == 0) {
            this.activity.subscriptionPending = true;
            // The flag is set before the check runs, so checkSubscription already sees it as true.
            this.activity.checkSubscription();
        }
    }
}

/*
 * Stand-in for the Play billing library, which is not served (see README). It has only the members
 * the app calls, under the names it calls them by, and it answers unpaid: nothing is ever bought.
 */
package com.android.billingclient.api;

/**
 * Told when the connection to the billing service is set up, and when it is lost.
 */
public interface BillingClientStateListener {

    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();

}

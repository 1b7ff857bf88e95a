/*
 * Stand-in for the Play billing library, which is not served (see README). It has only the members
 * the app calls, under the names it calls them by, and it answers unpaid: nothing is ever bought.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The billing client. Setup always succeeds (code 0), reported on the main looper as the service
 * would; the purchase flow is refused with BILLING_UNAVAILABLE (3) and buys nothing.
 */
public class c {

    /**
     * The purchases the store holds for this user: none. Only a test adds one.
     */
    public static final List<o> ownedPurchases = new ArrayList<>();

    private final q purchasesListener;

    private c(q purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder a(Context context) {
        return new Builder();
    }

    /**
     * Starts the connection; the listener hears of it on the main looper.
     */
    public void a(BillingClientStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onBillingSetupFinished(0));
    }

    /**
     * Ends the connection.
     */
    public void a() {
    }

    /**
     * The owned purchases, with code 0.
     */
    public p a(String skuType) {
        return new p(0, new ArrayList<>(ownedPurchases));
    }

    /**
     * Launches a purchase flow, which this store refuses.
     */
    public int a(Activity activity, i params) {
        purchasesListener.a(3, null);
        return 3;
    }

    /**
     * Builds a client that reports purchase updates to a listener.
     */
    public static class Builder {

        private q purchasesListener;

        public Builder a(q purchasesListener) {
            this.purchasesListener = purchasesListener;
            return this;
        }

        public c a() {
            return new c(purchasesListener);
        }

    }

}

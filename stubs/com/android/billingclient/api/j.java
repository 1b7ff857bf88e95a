/*
 * Stand-in for the Play billing library, which is not served (see README). It has only the members
 * the app calls, under the names it calls them by, and it answers unpaid: nothing is ever bought.
 */
package com.android.billingclient.api;

/**
 * Builds the parameters of a purchase flow.
 */
public class j {

    private String sku;
    private String type;

    public j a(String sku) {
        this.sku = sku;
        return this;
    }

    public j b(String type) {
        this.type = type;
        return this;
    }

    public i a() {
        return new i(sku, type);
    }

}

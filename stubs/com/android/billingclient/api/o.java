/*
 * Stand-in for the Play billing library, which is not served (see README). It has only the members
 * the app calls, under the names it calls them by, and it answers unpaid: nothing is ever bought.
 */
package com.android.billingclient.api;

/**
 * A purchase: its SKU.
 */
public class o {

    private final String sku;

    public o(String sku) {
        this.sku = sku;
    }

    public String a() {
        return sku;
    }

}

/*
 * Stand-in for the Play billing library, which is not served (see README). It has only the members
 * the app calls, under the names it calls them by, and it answers unpaid: nothing is ever bought.
 */
package com.android.billingclient.api;

/**
 * What a purchase flow is to buy: a SKU and its type.
 */
public class i {

    final String sku;
    final String type;

    i(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public static j c() {
        return new j();
    }

}

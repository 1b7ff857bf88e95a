/*
 * Stand-in for the Play billing library, which is not served (see README). It has only the members
 * the app calls, under the names it calls them by, and it answers unpaid: nothing is ever bought.
 */
package com.android.billingclient.api;

import java.util.List;

/**
 * The result of a purchases query: its response code and the purchases found.
 */
public class p {

    private final int responseCode;
    private final List<o> purchases;

    p(int responseCode, List<o> purchases) {
        this.responseCode = responseCode;
        this.purchases = purchases;
    }

    public int a() {
        return responseCode;
    }

    public List<o> b() {
        return purchases;
    }

}

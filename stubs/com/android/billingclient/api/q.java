/*
 * Stand-in for the Play billing library, which is not served (see README). It has only the members
 * the app calls, under the names it calls them by, and it answers unpaid: nothing is ever bought.
 */
package com.android.billingclient.api;

import java.util.List;

/**
 * Told of purchase updates: a response code and the purchases, or null.
 */
public interface q {

    void a(int responseCode, List<o> purchases);

}

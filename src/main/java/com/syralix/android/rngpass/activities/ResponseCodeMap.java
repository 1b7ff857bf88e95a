/*
 * Builds a lookup table from BillingResponse ordinals to small case numbers, 1 for FIRST and 2 for
 * THIRD, with every other constant left at 0.
 */
package com.syralix.android.rngpass.activities;

final class ResponseCodeMap {
    static final int[] ordinals = new int[BillingResponse.values().length];

    static {
        try {
            ordinals[BillingResponse.FIRST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[BillingResponse.THIRD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}

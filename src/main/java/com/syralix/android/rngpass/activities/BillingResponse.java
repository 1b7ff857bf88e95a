package com.syralix.android.rngpass.activities;

/**
 * The billing responses that ResponseCodeMap maps to switch cases.
 */
enum BillingResponse {
    FIRST,
    THIRD
}

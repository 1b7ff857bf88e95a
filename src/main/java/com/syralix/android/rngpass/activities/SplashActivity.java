/*
 * Shows a bare splash until the billing client reports a finished setup, then opens
 * PassCodeActivity with a "subscription" extra and finishes. The extra is true only when the setup
 * code is 0 and the non-empty b() list from billingClient.a("subs") has an item whose a() equals
 * the product string. onResume passes this activity to the client's a(...) as the state listener,
 * and onPause calls a().
 */
package com.syralix.android.rngpass.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.p;
import com.android.billingclient.api.q;

import java.util.List;

public class SplashActivity extends AppCompatActivity
        implements BillingClientStateListener, q {

    private com.android.billingclient.api.c billingClient;

    /**
     * Set true on setup code 0 and false on disconnect; it is read only inside
     * onBillingSetupFinished.
     */
    private boolean billingReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
        This activity checks the subscription status
        and opens PassCodeActivity with it.
         */
        billingClient = com.android.billingclient.api.c.a((Context) this)
                .a(this)
                .a();

        // The action bar is hidden when one exists; a null bar is skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // An IllegalArgumentException from a() is logged, so pausing never crashes on it.
        try {
            if (billingClient != null) {
                billingClient.a();
            }
        } catch (IllegalArgumentException ex) {
            timber.log.Timber.e(ex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (billingClient != null) {
            // Runs on every resume, including the first, after onCreate has built the client.
            billingClient.a((BillingClientStateListener) this);
        }
    }


    // Billing service disconnected.
    @Override
    public void onBillingServiceDisconnected() {
        // Only the flag changes; no screen is opened here.
        billingReady = false;
    }

    // Billing setup finished.
    @Override
    public void onBillingSetupFinished(final int responseCode) {
        // A non-zero code opens nothing, so the splash stays up until a later callback reports 0.
        if (responseCode == 0) {
            //Ready
            billingReady = true;
            boolean isSubscribed = false;
            if (billingReady) {
                p purchasesResult = billingClient.a("subs");
                if (purchasesResult != null) {
                    int result = purchasesResult.a();
                    if (result == 0 && purchasesResult.b() != null && purchasesResult.b()
                            .size() > 0) {

                        List<com.android.billingclient.api.o> purchases = purchasesResult.b();
                        if (purchases != null) {
                            for (com.android.billingclient.api.o purchase : purchases) {
                                String sku = purchase.a();
                                // The loop stops at the first matching item; other items are
                                // ignored.
                                if (sku.equals("com.passgen")) {
                                    isSubscribed = true;
                                    break;
                                }
                            }
                            // Each path under code 0 calls openPassCodeActivity exactly once, with
                            // false unless a match was found.
                            openPassCodeActivity(isSubscribed);
                        } else {
                            isSubscribed = false;
                            openPassCodeActivity(isSubscribed);
                        }
                    } else {
                        openPassCodeActivity(false);
                    }
                } else {
                    //Cannot define subscription state. Ignore it.
                    openPassCodeActivity(false);
                }
            } else {
                //Something bad happened. Let's open PasscodeActivity anyway
                openPassCodeActivity(false);
            }

        }
    }

    // Purchases updated.
    @Override
    public void a(final int responseCode, final List purchases) {
        //Ignore
    }

    private void openPassCodeActivity(boolean isSubscribed) {
        Intent intent = new Intent(this, PassCodeActivity.class);
        // PassCodeActivity reads this "subscription" extra to decide whether to add its vending
        // fragment.
        intent.putExtra("subscription", isSubscribed);
        startActivity(intent);
        finish();
    }


}

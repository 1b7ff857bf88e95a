/*
 * Guards the app with a numeric passcode and shows a vending fragment unless the launch intent
 * carries a true "subscription" extra. A shared-preferences flag picks the starting state: ENTER
 * when a passcode was saved before, otherwise CREATE. Digit buttons append to a PasscodeView, and
 * its complete listener runs the states. CREATE keeps the first entry and moves to CONFIRM,
 * CONFIRM saves it through the view model when both entries match, and ENTER checks it. A success
 * starts MainActivity and finishes this screen. Purchase lists reported to the q callback, or
 * found by checkSubscription, can remove the vending fragment.
 */
package com.syralix.android.rngpass.activities;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.j;
import com.android.billingclient.api.p;
import com.android.billingclient.api.q;
import com.syralix.android.rngpass.fragments.VendingFragment;
import com.syralix.android.rngpass.fragments.VendingListener;
import com.syralix.android.rngpass.utils.PasscodeView;
import com.syralix.android.rngpass.viewmodels.PasscodeViewModel;
import com.passgenerator.R;

import java.util.List;

public class PassCodeActivity extends AppCompatActivity
        implements View.OnClickListener, q, VendingListener {

    @SuppressWarnings("WeakerAccess")
    com.android.billingclient.api.c billingClient;
    /**
     * True when the launch extra "subscription" is true. onCreate then skips the vending fragment,
     * and the value is saved and restored with the instance state.
     */
    private boolean fromSubscription = false;
    /**
     * checkSubscription does nothing unless this is true.
     */
    boolean subscriptionPending = false;

    private Button oneButton;
    private Button twoButton;
    private Button threeButton;
    private Button fourButton;
    private Button fiveButton;
    private Button sixButton;
    private Button sevenButton;
    private Button eightButton;
    private Button nineButton;
    private Button zeroButton;
    private AppCompatImageButton clearButton;
    private TextView labelText;

    private PasscodeView passcodeView;

    private PasscodeViewModel viewModel;

    /**
     * Set to ENTER or CREATE in onCreate; after that, only the complete listener changes it.
     */
    private int passcodeState; // one of the PasscodeState values

    /**
     * Holds the entry typed in the CREATE state so the CONFIRM entry can be compared with it; each
     * new CREATE pass overwrites it.
     */
    private String firstPasscode;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_code);

        viewModel = ViewModelProviders.of(this).get(PasscodeViewModel.class);

        // Without extras, fromSubscription stays false and the vending fragment is added below.
        if (getIntent().getExtras() != null) {
            fromSubscription = getIntent().getBooleanExtra("subscription", false);

        }
        // This activity, which implements q, is passed to the builder's a(...); a new
        // PassCodeCallback is then handed to billingClient.a.
        billingClient = com.android.billingclient.api.c.a(this)
                .a(this)
                .a();
        billingClient.a(new PassCodeCallback(this));

        passcodeView = findViewById(R.id.passcode_view);
        oneButton = findViewById(R.id.one);
        twoButton = findViewById(R.id.two);
        threeButton = findViewById(R.id.three);
        fourButton = findViewById(R.id.four);
        fiveButton = findViewById(R.id.five);
        sixButton = findViewById(R.id.six);
        sevenButton = findViewById(R.id.seven);
        eightButton = findViewById(R.id.eight);
        nineButton = findViewById(R.id.nine);
        zeroButton = findViewById(R.id.zero);
        clearButton = findViewById(R.id.clear);

        labelText = findViewById(R.id.label);

        // The flag is written true only after a passcode saves, so a failed or abandoned creation
        // starts in CREATE again on the next launch.
        boolean isAccountCreated = viewModel.getContext()
                .getSharedPreferences("password_generator_prefs", MODE_PRIVATE)
                .getBoolean("is_account_created", false);
        if (isAccountCreated) {
            passcodeState = PasscodeState.ENTER;
        } else {
            passcodeState = PasscodeState.CREATE;
        }

        // In the CREATE state the label keeps its layout text, and initEncryption runs before any
        // passcode can be saved.
        if (passcodeState == PasscodeState.ENTER) {
            labelText.setText(getString(R.string.enter_passcode));
        } else {
            viewModel.initEncryption();
        }

        oneButton.setOnClickListener(this);
        twoButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        fourButton.setOnClickListener(this);
        fiveButton.setOnClickListener(this);
        sixButton.setOnClickListener(this);
        sevenButton.setOnClickListener(this);
        eightButton.setOnClickListener(this);
        nineButton.setOnClickListener(this);
        zeroButton.setOnClickListener(this);
        // The clear button has its own listener, so onClick(View) only has to handle digits.
        clearButton.setOnClickListener(new ClearPasscodeListener(this));

        // Example: in CREATE, "1234" is stored and the state moves to CONFIRM. Then "1234" saves
        // it and opens MainActivity, while "1243" resets to CREATE with a mismatch toast.
        passcodeView.setCompleteListener(passcode -> {
            if (passcodeState == PasscodeState.ENTER) {
                boolean correctPasscode = viewModel.checkPasscode(passcode);

                if (correctPasscode) {
                    openMainActivity();
                    showToast(R.string.passcode_ok);
                } else {
                    // A wrong entry only shakes the view and shows a toast; the state stays ENTER
                    // and there is no limit on attempts.
                    passcodeView.startAnimation(AnimationUtils.loadAnimation(this,
                            R.anim.shake_anim));
                    showToast(R.string.wrong_passcode);
                }
            } else {
                if (passcodeState == PasscodeState.CREATE) {
                    firstPasscode = passcode;
                    passcodeState = PasscodeState.CONFIRM;
                    labelText.setText(getString(R.string.confirm_passcode));
                } else if (passcodeState == PasscodeState.CONFIRM) {

                    if (passcode.equals(firstPasscode)) {
                        // If saving fails, the state goes back to CREATE, so both entries must be
                        // typed again.
                        boolean isPasscodeSaved = viewModel.savePasscode(passcode);
                        if (isPasscodeSaved) {
                            showToast(R.string.passcode_created);
                            // The account flag is written only after a successful save and before
                            // MainActivity opens.
                            viewModel.getContext()
                                    .getSharedPreferences("password_generator_prefs",
                                            MODE_PRIVATE)
                                    .edit()
                                    .putBoolean("is_account_created", true)
                                    .apply();
                            openMainActivity();
                        } else {
                            passcodeState = PasscodeState.CREATE;
                            labelText.setText(getString(R.string.create_passcode));
                            showToast(R.string.error_creating_passcode);
                        }
                    } else {
                        // Mismatched entries discard firstPasscode's role; the next completion is
                        // treated as a fresh first entry.
                        passcodeState = PasscodeState.CREATE;
                        labelText.setText(R.string.create_passcode);
                        showToast(R.string.passcodes_are_not_same);
                    }
                }
            }
            // Runs after every completion, including the successful ones, so the entered digits
            // stay shown for half a second before the view empties.
            new Handler().postDelayed(() -> passcodeView.clear(), 500);
        });

        // commitAllowingStateLoss lets this commit even after state was saved, at the cost of the
        // addition not being kept if state is restored.
        if (!fromSubscription) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.vending_container, VendingFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so the vending decision already used the intent's extra; the
        // restored value only updates the field.
        fromSubscription = savedInstanceState.getBoolean("subscription");
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key the intent uses, so the restore reads it back unchanged.
        outState.putBoolean("subscription", fromSubscription);
    }

    /**
     * Removes the vending fragment if the billing client is ready and reports active purchases.
     */
    void checkSubscription() {
        if (subscriptionPending) {
            // The fragment is removed only when the result is non-null, its a() is 0 and its b()
            // list is non-empty.
            p purchasesResult = billingClient.a("subs");
            if (purchasesResult != null && purchasesResult.a() == 0 && purchasesResult.b() != null
                    && purchasesResult.b().size() > 0) {
                removeSubscriptionFragment(purchasesResult.b());
            }
        }
    }

    private void removeSubscriptionFragment(List<com.android.billingclient.api.o> purchases) {
        // An empty list removes nothing; only items whose a() equals the product string remove the
        // fragment.
        for (com.android.billingclient.api.o purchase : purchases) {
            String sku = purchase.a();
            if (sku.equals("com.passgen")) {
                //Subscription active, remove fragment
                Fragment f = getSupportFragmentManager().findFragmentById(R.id.vending_container);
                if (f != null) {
                    getSupportFragmentManager().beginTransaction().remove(f).commit();
                }
            }
        }
    }

    private void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    // Purchases updated.
    @Override
    public void a(final int responseCode, final List purchases) {
        // A null list is ignored; otherwise only code 0 with at least one item reaches the
        // removal.
        if (purchases == null) {
            return;
        }
        if (responseCode == 0 && purchases.size() > 0) {
            //Subscription active, remove fragment
            removeSubscriptionFragment(purchases);
        }
    }

    @Override
    public void onPurchase() {
        //Make a purchase
        j params = com.android.billingclient.api.i.c()
                .a("com.passgen")
                .b("inapp");
        // The returned code is only logged; nothing here branches on it.
        int response = billingClient.a(this, params.a());

        timber.log.Timber.e("response code: %s", response);
    }

    @Override
    public void onClick(final View v) {
        // Appends one digit chosen by the view id, for example "12" plus the four button gives
        // "124". An unknown id appends "", which leaves the text unchanged.
        passcodeView.setText(passcodeView.getText().toString() + (
                v.getId() == R.id.one ? "1" : (
                        v.getId() == R.id.two ? "2" : (
                                v.getId() == R.id.three ? "3" : (
                                        v.getId() == R.id.four ? "4" : (
                                                v.getId() == R.id.five ? "5" : (
                                                        v.getId() == R.id.six ? "6" : (
                                                                v.getId() == R.id.seven ? "7" : (
                                                                        v.getId() == R.id.eight ?
                                                                                "8" : (
                                                                                v.getId() == R.id
                                                                                        .nine ?
                                                                                        "9" : (
                                                                                        v.getId() ==
                                                                                                R.id
                                                                                                        .zero ? "0" : "")))))))))));
    }

    /**
     * Called by ClearPasscodeListener; it clears at once, unlike the delayed clear after a
     * completion.
     */
    final void clearPasscode() {
        passcodeView.clear();
    }

}

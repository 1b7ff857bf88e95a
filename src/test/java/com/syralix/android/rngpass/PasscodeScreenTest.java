/*
 * Tests the launch path and PassCodeActivity under Robolectric. Host starts activities from their
 * intents, and digit presses go through the keypad views. State is read from the label, toasts,
 * the next started activity and the shared preference that marks an account as created. The tests
 * cover creating a code, which needs the same code twice, entering it, and the keypad's clear and
 * recreate behaviour. They also cover the offer fragment and when it is absent.
 */
package com.syralix.android.rngpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.android.billingclient.api.c;
import com.android.billingclient.api.o;
import com.passgenerator.R;
import com.syralix.android.rngpass.activities.MainActivity;
import com.syralix.android.rngpass.activities.PassCodeActivity;
import com.syralix.android.rngpass.activities.SplashActivity;
import com.syralix.android.rngpass.utils.PasscodeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PasscodeScreenTest {

    /**
     * Indexed by digit value: for '7', '7' - '0' is 7, which picks the seven key.
     */
    private static final int[] KEYS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four,
            R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};

    private final Context app = RuntimeEnvironment.getApplication();

    @Rule
    public final Host host = new Host();

    private static void press(Activity a, String digits) throws Exception {
        for (char d : digits.toCharArray()) {
            a.findViewById(KEYS[d - '0']).performClick();
        }
        Host.idle();
    }

    /**
     * press is for partial input. type also moves the main looper clock 500 ms so work delayed
     * after the last digit runs.
     */
    private static void type(Activity a, String code) throws Exception {
        press(a, code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static String label(Activity a) {
        return ((TextView) a.findViewById(R.id.label)).getText().toString();
    }

    private Intent passcode(boolean subscription) {
        return new Intent(app, PassCodeActivity.class).putExtra("subscription", subscription);
    }

    private boolean accountCreated() {
        return app.getSharedPreferences("password_generator_prefs", Context.MODE_PRIVATE)
                .getBoolean("is_account_created", false);
    }

    private static Fragment offer(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentById(R.id.vending_container);
    }

    /**
     * The launcher intent opens SplashActivity, which starts PassCodeActivity with subscription
     * set to false and finishes itself.
     */
    @Test
    public void launchOpensPasscodeUnsubscribedAndFinishesSplash() throws Exception {
        Activity front = Host.launch();

        assertTrue(front instanceof PassCodeActivity);
        assertTrue(front.getIntent().hasExtra("subscription"));
        assertFalse(front.getIntent().getBooleanExtra("subscription", true));
        Activity splash = ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(Stage.RESUMED).stream()
                .filter(a -> a instanceof SplashActivity).findFirst().get();
        assertTrue(splash.isFinishing());
    }

    /**
     * A mismatched confirmation returns to the create step with a toast, starts nothing and saves
     * nothing. Two matching entries set is_account_created, finish the activity and start
     * MainActivity.
     */
    @Test
    public void createNeedsTheSameCodeTwice() throws Exception {
        Activity a = Host.launch();

        type(a, "1234");
        assertEquals(a.getString(R.string.confirm_passcode), label(a));
        type(a, "5678");
        assertEquals(a.getString(R.string.create_passcode), label(a));
        assertEquals(a.getString(R.string.passcodes_are_not_same),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(accountCreated());

        type(a, "1234");
        type(a, "1234");
        assertTrue(accountCreated());
        assertTrue(a.isFinishing());
        assertTrue(Host.start(shadowOf(a).getNextStartedActivity()) instanceof MainActivity);
    }

    /**
     * The preference set by the first activity persists to the second start, which therefore asks
     * to enter the code. A wrong code toasts and stays; the created one finishes and opens
     * MainActivity.
     */
    @Test
    public void enterOpensMainOnlyForTheCreatedCode() throws Exception {
        Activity create = Host.start(passcode(true));
        type(create, "1234");
        type(create, "1234");
        assertNotNull(shadowOf(create).getNextStartedActivity());

        Activity a = Host.start(passcode(true));
        assertEquals(a.getString(R.string.enter_passcode), label(a));
        type(a, "4321");
        assertEquals(a.getString(R.string.wrong_passcode), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());

        type(a, "1234");
        assertTrue(a.isFinishing());
        assertTrue(Host.start(shadowOf(a).getNextStartedActivity()) instanceof MainActivity);
    }

    /**
     * Clear empties the text. Text typed before recreate is restored and then extended by later
     * presses: 90, then 905.
     */
    @Test
    public void keypadAppendsClearsAndKeepsTextOverRecreate() throws Exception {
        ActivityController<PassCodeActivity> controller =
                Robolectric.buildActivity(PassCodeActivity.class, passcode(true)).setup();
        Host.idle();
        Activity a = controller.get();
        PasscodeView view = a.findViewById(R.id.passcode_view);

        press(a, "12");
        assertEquals("12", view.getText().toString());
        a.findViewById(R.id.clear).performClick();
        assertEquals("", view.getText().toString());
        press(a, "90");

        a = controller.recreate().get();
        view = a.findViewById(R.id.passcode_view);
        assertEquals("90", view.getText().toString());
        press(a, "5");
        assertEquals("905", view.getText().toString());
    }

    /**
     * The qualifiers fix a 360 by 640 dp screen, so the gif container and close button must each
     * be laid out with a non-empty visible area.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void offerShowsBelowKeypadAndTapBuysNothingAndCloseFinishes() throws Exception {
        Activity a = Host.launch();
        Fragment fragment = offer(a);
        assertNotNull(fragment);
        for (int id : new int[] {R.id.gif_container, R.id.close}) {
            Rect shown = new Rect();
            assertTrue(a.findViewById(id).getGlobalVisibleRect(shown) && !shown.isEmpty());
        }

        // A tap leaves the same offer fragment in place and the activity open.
        a.findViewById(R.id.gif_container).performClick();
        Host.idle();
        assertSame(fragment, offer(a));
        assertFalse(a.isFinishing());

        a.findViewById(R.id.close).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * A start with subscription false shows the offer, which is gone after the call on the
     * activity with one item. A later start with that item already in c.ownedPurchases shows no
     * offer at all.
     */
    @Test
    public void purchaseRemovesOffer() throws Exception {
        PassCodeActivity updated = (PassCodeActivity) Host.start(passcode(false));
        assertNotNull(offer(updated));
        updated.a(0, Collections.singletonList(new o("com.passgen")));
        Host.idle();
        assertNull(offer(updated));

        // Host clears c.ownedPurchases after each test, so the added item does not carry into the
        // next one.
        c.ownedPurchases.add(new o("com.passgen"));
        assertNull(offer(Host.start(passcode(false))));
    }

    /**
     * With subscription true no offer is shown. With an item in c.ownedPurchases, the launch path
     * itself passes subscription true.
     */
    @Test
    public void subscribedShowsNoOffer() throws Exception {
        assertNull(offer(Host.start(passcode(true))));

        c.ownedPurchases.add(new o("com.passgen"));
        assertTrue(Host.launch().getIntent().getBooleanExtra("subscription", false));
    }
}

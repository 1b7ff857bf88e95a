/*
 * Drives the password generator fragment through its views under Robolectric. Each run types a
 * length, clicks generate, waits on Host.idle for the background work and reads the shown
 * password. One test checks that lengths are clamped into 6 to 30, with a toast for each clamp.
 * The other checks, over many generated passwords, which characters each combination of the digits
 * and upper-case boxes allows.
 */
package com.syralix.android.rngpass;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.passgenerator.R;
import com.syralix.android.rngpass.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class GeneratorRulesTest {

    private static final String LOWER = "abcdefghijklmnopqrstuvwxyz";
    private static final String DIGITS = "0123456789";
    private static final String UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private MainActivity activity;
    private View view;

    @Rule
    public final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle();
        // The fragment in the container after launch is the generator screen.
        view = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    @Test
    public void lengthIsClampedTo6Through30() throws Exception {
        assertEquals(30, generate("45").length());
        assertEquals("30", length().getText().toString());
        assertEquals(activity.getString(R.string.error_max_length_pass), ShadowToast.getTextOfLatestToast());
        assertEquals(6, generate("3").length());
        assertEquals("6", length().getText().toString());
        assertEquals(activity.getString(R.string.error_min_length_pass), ShadowToast.getTextOfLatestToast());
        // Cleared so the count below covers only the non-numeric entry, which still yields six
        // characters and shows no toast.
        ShadowToast.reset();
        assertEquals(6, generate("x").length());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void checkedSetsDecideTheCharactersUsed() throws Exception {
        assertEquals(chars(LOWER + DIGITS + UPPER), charsUsed(true, true));
        assertEquals(chars(LOWER + DIGITS), charsUsed(true, false));
        assertEquals(chars(LOWER + UPPER), charsUsed(false, true));
        assertEquals(chars(LOWER), charsUsed(false, false));
    }

    private Set<Character> charsUsed(boolean digits, boolean upper) throws Exception {
        ((CheckBox) view.findViewById(R.id.digits_cb)).setChecked(digits);
        ((CheckBox) view.findViewById(R.id.upper_case_cb)).setChecked(upper);
        // 100 passwords of 30 characters give 3000 draws. Even for the 62-character set, the
        // chance that some character never appears is about 62 × (61/62)^3000, far too small to
        // upset the equality.
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < 100; i++) {
            all.append(generate("30"));
        }
        assertEquals(3000, all.length());
        return chars(all.toString());
    }

    private String generate(String typed) throws Exception {
        length().setText(typed);
        view.findViewById(R.id.generate).performClick();
        Host.idle();
        return ((TextView) view.findViewById(R.id.pass_tv)).getText().toString();
    }

    private EditText length() {
        return view.findViewById(R.id.length_et);
    }

    /**
     * A TreeSet of distinct characters, so comparing sets catches both a missing and an unexpected
     * character.
     */
    private static Set<Character> chars(String s) {
        Set<Character> set = new TreeSet<>();
        for (char c : s.toCharArray()) {
            set.add(c);
        }
        return set;
    }
}

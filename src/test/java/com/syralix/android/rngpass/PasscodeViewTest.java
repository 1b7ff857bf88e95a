/*
 * Checks, under Robolectric with the Host rule, that PasscodeView keeps at most four characters
 * and calls its complete listener once, with the kept text, only after the fourth character
 * arrives.
 */
package com.syralix.android.rngpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syralix.android.rngpass.utils.PasscodeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PasscodeViewTest {

    @Rule
    public final Host host = new Host();

    @Test
    public void keepsFourDigitsAndReportsCompletionOnce() {
        PasscodeView view = new PasscodeView(RuntimeEnvironment.getApplication());
        List<String> completed = new ArrayList<>();
        view.setCompleteListener(completed::add);

        view.setText("123");
        assertTrue(completed.isEmpty());
        // Six digits arrive in one setText: the view keeps "1234", and the list holds exactly one
        // entry, so the extra digits did not fire the listener again.
        view.setText("123456");
        assertEquals("1234", view.getText().toString());
        assertEquals(Collections.singletonList("1234"), completed);
    }
}

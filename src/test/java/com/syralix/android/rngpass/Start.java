package com.syralix.android.rngpass;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here (README: the start command). Not a test, and
 * out of the default test run: it launches the manifest's MAIN/LAUNCHER activity and prints the
 * activity then in front.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Rule
    public final Host host = new Host();

    @Test
    public void start() throws Exception {
        System.out.println("In front: " + Host.launch().getClass().getName());
    }

}

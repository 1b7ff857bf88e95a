/*
 * Checks that a KeyStoreSigner verifies a signature only against the text it signed and rejects a
 * malformed signature. It also checks that a signer whose key pair was never generated signs to
 * null and verifies nothing.
 */
package com.syralix.android.rngpass;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syralix.android.rngpass.utils.KeyStoreSigner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyStoreSignerTest {

    @Rule
    public final Host host = new Host();

    @Test
    public void verifiesOnlyItsOwnSignatureOfTheSameText() throws Exception {
        KeyStoreSigner signer = new KeyStoreSigner("signer");
        signer.generateKeyPair(RuntimeEnvironment.getApplication());
        String signature = signer.sign("1234");

        assertTrue(signer.verify("1234", signature));
        assertFalse(signer.verify("1235", signature));
        assertFalse(signer.verify("1234", "abcde"));

        // A different alias with no generateKeyPair call, so it has no key in the fresh keystore
        // that Host installs.
        KeyStoreSigner keyless = new KeyStoreSigner("keyless");
        assertNull(keyless.sign("1234"));
        assertFalse(keyless.verify("1234", signature));
    }
}

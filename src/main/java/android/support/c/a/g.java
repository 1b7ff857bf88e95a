package android.support.c.a;

import android.view.View;

import java.security.SecureRandom;
import java.util.Random;

/**
 * This app's own helper, kept under this package and name: it shows the saved list's empty state
 * and builds the passwords whose character sets leave out digits or upper case.
 */
public final class g {

    private g() {
    }

    /**
     * Shows the empty-state container.
     */
    public static void a(final View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * A password of n characters from lower case and digits.
     */
    public static String a(final int n) {
        return random("abcdefghijklmnopqrstuvwxyz0123456789", n);
    }

    /**
     * A password of n characters from lower and upper case.
     */
    public static String b(final int n) {
        return random("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ", n);
    }

    /**
     * A password of n characters from lower case only.
     */
    public static String c(final int n) {
        return random("abcdefghijklmnopqrstuvwxyz", n);
    }

    // One SecureRandom pick per character.
    private static String random(final String characters, final int n) {
        Random secureRandom = new SecureRandom();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < n; i++) {
            stringBuilder.append(characters.charAt(secureRandom.nextInt(characters.length())));
        }
        return stringBuilder.toString();
    }

}

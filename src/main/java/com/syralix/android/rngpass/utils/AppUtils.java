package com.syralix.android.rngpass.utils;

import android.view.View;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Shows the saved list's empty state and builds the passwords whose character sets leave out
 * digits or upper case.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Shows the empty-state container.
     */
    public static void showEmptyState(final View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * A password of n characters from lower case and digits.
     */
    public static String lowerCaseAndDigits(final int n) {
        return random("abcdefghijklmnopqrstuvwxyz0123456789", n);
    }

    /**
     * A password of n characters from lower and upper case.
     */
    public static String lowerAndUpperCase(final int n) {
        return random("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ", n);
    }

    /**
     * A password of n characters from lower case only.
     */
    public static String lowerCase(final int n) {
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

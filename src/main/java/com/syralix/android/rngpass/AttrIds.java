package com.syralix.android.rngpass;

import com.passgenerator.R;

/**
 * Styleable attribute arrays of the app's custom views.
 */
public final class AttrIds {

    /**
     * Read by index: 0 normal colour, 1 highlight colour, 2 dark colour, 3 fill colour, 4 margin,
     * 5 inner radius, 6 dot radius, 7 digit count (declared in that order in res/values/attrs.xml).
     */
    public static final int[] PasscodeView = R.styleable.PasscodeView;

    private AttrIds() {
    }

}

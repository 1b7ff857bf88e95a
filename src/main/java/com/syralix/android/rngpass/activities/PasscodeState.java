package com.syralix.android.rngpass.activities;

/**
 * The steps of PassCodeActivity: a new passcode, its confirmation, or the entry of a saved one.
 */
final class PasscodeState {

    static final int CREATE = 0;
    static final int CONFIRM = 1;
    static final int ENTER = 2;

    private PasscodeState() {
    }

}

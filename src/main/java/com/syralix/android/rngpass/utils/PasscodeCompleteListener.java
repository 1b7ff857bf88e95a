/*
 * Callback that receives the passcode once every digit has been typed.
 */
package com.syralix.android.rngpass.utils;

public interface PasscodeCompleteListener
{
    void onComplete(final String passcode);
}

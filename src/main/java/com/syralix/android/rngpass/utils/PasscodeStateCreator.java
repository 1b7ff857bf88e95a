/*
 * Recreates PasscodeState objects from a Parcel through its Parcel constructor, and allocates
 * typed arrays for Android's Parcelable restore path.
 */
package com.syralix.android.rngpass.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class PasscodeStateCreator implements Parcelable.Creator<PasscodeState>
{
    PasscodeStateCreator() {
    }
    
    @Override
    public final PasscodeState createFromParcel(final Parcel parcel) {
        return new PasscodeState(parcel);
    }
    
    @Override
    public final PasscodeState[] newArray(final int n) {
        return new PasscodeState[n];
    }
}

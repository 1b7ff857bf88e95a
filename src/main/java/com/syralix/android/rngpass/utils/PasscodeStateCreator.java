package com.syralix.android.rngpass.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a PasscodeView state from a parcel through PasscodeState's parcel constructor.
 */
final class PasscodeStateCreator implements Parcelable.Creator
{
    PasscodeStateCreator() {
    }
    
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        return new PasscodeState(parcel, (byte)0);
    }
    
    @Override
    public final Object[] newArray(final int n) {
        return new PasscodeState[n];
    }
}

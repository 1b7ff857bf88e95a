/*
 * Carries the entered passcode text through a view's saved-state Parcel, after the state of the
 * view's superclass.
 */
package com.syralix.android.rngpass.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * PasscodeView's saved state: the entered text on top of the view's own state.
 */
final class PasscodeState extends View.BaseSavedState {

    public static final Parcelable.Creator<PasscodeState> CREATOR = new PasscodeStateCreator();

    String text;

    PasscodeState(final Parcelable superState) {
        super(superState);
    }

    /**
     * Reads the super state first and then text, mirroring writeToParcel's order.
     */
    PasscodeState(final Parcel parcel) {
        super(parcel);
        this.text = parcel.readString();
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.text);
    }

}

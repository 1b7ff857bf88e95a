/*
 * Rebuilds PasswordEntry objects from a Parcel by passing it to PasswordEntry's Parcel
 * constructor, and allocates typed arrays for Android's Parcelable machinery.
 */
package com.syralix.android.rngpass.database.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableEntryCreator implements Parcelable.Creator<PasswordEntry>
{
    ParcelableEntryCreator() {
    }
    
    @Override
    public final PasswordEntry createFromParcel(final Parcel parcel) {
        return new PasswordEntry(parcel);
    }
    
    @Override
    public final PasswordEntry[] newArray(final int n) {
        return new PasswordEntry[n];
    }
}

/*
 * Holds one saved password as a Room row and as a Parcelable that can be passed between
 * components. The password is the primary key, so equals and hashCode look only at it. Two entries
 * with the same password and different notes are therefore equal, as the table sees them.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.syralix.android.rngpass.database.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.Objects;

/**
 * One saved password with its note and creation time, a row of the Password table. Two entries
 * are equal when their passwords are, as the table's primary key has it.
 */
@Entity(tableName = "Password")
public class PasswordEntry implements Parcelable {

    public static final Parcelable.Creator<PasswordEntry> CREATOR = new ParcelableEntryCreator();

    @PrimaryKey
    @NonNull
    private String password;
    private String note;
    /**
     * The creation time as a long; the saved list shows it as a date when the note is empty.
     */
    private long createdAt;

    public PasswordEntry() {
    }

    /**
     * Reads in the order writeToParcel writes: password, note, then createdAt. Changing one side
     * without the other would shift the fields.
     */
    PasswordEntry(final Parcel parcel) {
        this.password = parcel.readString();
        this.note = parcel.readString();
        this.createdAt = parcel.readLong();
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public String getNote() {
        return note;
    }

    public void setNote(final String note) {
        this.note = note;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(final long createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof PasswordEntry && Objects.equals(password, ((PasswordEntry) o).password);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(password);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeString(password);
        parcel.writeString(note);
        parcel.writeLong(createdAt);
    }

}

/*
 * Maps a PasswordEntry to the three parameters of an INSERT OR IGNORE into Password, for
 * PasswordDaoImpl.insert.
 */
package com.syralix.android.rngpass.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.syralix.android.rngpass.database.model.PasswordEntry;

final class PasswordInsertionAdapter extends EntityInsertionAdapter<PasswordEntry> {
    @Override
    public final void bind(SupportSQLiteStatement statement, PasswordEntry pe) {
        // Parameter indexes 1 to 3 follow the column order in createQuery; changing either one
        // requires changing the other.
        if (pe.getPassword() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, pe.getPassword());
        }

        if (pe.getNote() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, pe.getNote());
        }

        // Bound without a null branch, matching the NOT NULL createdAt column.
        statement.bindLong(3, pe.getCreatedAt());
    }

    @Override
    public final String createQuery() {
        // With OR IGNORE, SQLite skips the row instead of throwing when the password duplicates an
        // existing key or violates its NOT NULL constraint.
        return "INSERT OR IGNORE INTO `Password`(`password`,`note`,`createdAt`) VALUES (?,?,?)";
    }

    PasswordInsertionAdapter(PasswordDaoImpl dao, RoomDatabase db) {
        super(db);
    }
}

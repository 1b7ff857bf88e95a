/*
 * Binds an entry's password as the only parameter of a DELETE keyed on the primary key;
 * PasswordDaoImpl.deleteMultiple uses it.
 */
package com.syralix.android.rngpass.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.syralix.android.rngpass.database.model.PasswordEntry;

final class PasswordDeletionAdapter extends EntityDeletionOrUpdateAdapter<PasswordEntry> {
    @Override
    public final void bind(SupportSQLiteStatement statement, PasswordEntry pe) {
        // Only the key is bound, so note and createdAt have no effect on which row is removed. A
        // null password binds NULL, and `= NULL` matches no row.
        if (pe.getPassword() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, pe.getPassword());
        }

    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `Password` WHERE `password` = ?";
    }

    PasswordDeletionAdapter(PasswordDaoImpl dao, RoomDatabase db) {
        super(db);
    }
}

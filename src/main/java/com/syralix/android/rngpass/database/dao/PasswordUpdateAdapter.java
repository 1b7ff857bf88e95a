/*
 * Binds an entry to an UPDATE that rewrites all three columns of the row whose password equals the
 * entry's password; PasswordDaoImpl.update uses it.
 */
package com.syralix.android.rngpass.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.syralix.android.rngpass.database.model.PasswordEntry;

final class PasswordUpdateAdapter extends EntityDeletionOrUpdateAdapter<PasswordEntry> {
    @Override
    public final void bind(SupportSQLiteStatement statement, PasswordEntry pe) {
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

        statement.bindLong(3, pe.getCreatedAt());
        // Parameter 4 is the WHERE key and comes from the same getter as parameter 1. For an entry
        // "abc" the statement sets password = "abc" where password = "abc", so the update always
        // keeps the key unchanged.
        if (pe.getPassword() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, pe.getPassword());
        }

    }

    @Override
    public final String createQuery() {
        // If no row matches, nothing changes and no error is raised. With OR ABORT, a constraint
        // failure throws, and PasswordDaoImpl.update rolls back.
        return "UPDATE OR ABORT `Password` SET `password` = ?,`note` = ?,`createdAt` = ? WHERE `password` = ?";
    }

    PasswordUpdateAdapter(PasswordDaoImpl dao, RoomDatabase db) {
        super(db);
    }
}

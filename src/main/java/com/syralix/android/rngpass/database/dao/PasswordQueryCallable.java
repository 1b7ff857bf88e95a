/*
 * Runs the pooled SELECT on the DAO's database and turns each cursor row into a new PasswordEntry,
 * keeping cursor order.
 */
package com.syralix.android.rngpass.database.dao;

import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.syralix.android.rngpass.database.model.PasswordEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

final class PasswordQueryCallable implements Callable<List<PasswordEntry>> {
    private PasswordDaoImpl dao;
    private RoomSQLiteQuery query;

    PasswordQueryCallable(PasswordDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final List<PasswordEntry> call() {
        Cursor cursor = dao.database.query(query);

        List<PasswordEntry> pwList;
        try {
            // Column indexes are looked up by name once, before the loop. A missing column throws
            // IllegalArgumentException, and the finally block still closes the cursor.
            int password = cursor.getColumnIndexOrThrow("password");
            int note = cursor.getColumnIndexOrThrow("note");
            int createdAt = cursor.getColumnIndexOrThrow("createdAt");

            // Sized to the row count. An empty table yields an empty list, not null.
            pwList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                PasswordEntry p = new PasswordEntry();
                p.setPassword(cursor.getString(password));
                p.setNote(cursor.getString(note));
                p.setCreatedAt(cursor.getLong(createdAt));
                pwList.add(p);
            }

        } finally {
            // Closing the cursor and returning the query to the pool happen whether mapping
            // succeeded or threw. After release, this query object must not be used again.
            cursor.close();
            query.release();
        }

        return pwList;
    }
}

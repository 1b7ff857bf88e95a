/*
 * Implements PasswordDao on a RoomDatabase. Each write goes through a prepared-statement adapter
 * and runs in its own transaction. Reads are deferred into a Callable wrapped in an RxJava Single.
 * The three adapters are built once in the constructor and share the same database.
 */
package com.syralix.android.rngpass.database.dao;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;

import com.syralix.android.rngpass.database.model.PasswordEntry;

import io.reactivex.Single;

import java.util.List;

public final class PasswordDaoImpl implements PasswordDao {
    /**
     * Package-private so that PasswordQueryCallable can run its query against it.
     */
    final RoomDatabase database;
    private final EntityInsertionAdapter<PasswordEntry> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<PasswordEntry> deletionAdapter;
    private final EntityDeletionOrUpdateAdapter<PasswordEntry> updateAdapter;

    public PasswordDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new PasswordInsertionAdapter(this, database);
        this.deletionAdapter = new PasswordDeletionAdapter(this, database);
        this.updateAdapter = new PasswordUpdateAdapter(this, database);
    }

    @Override
    public final Single<List<PasswordEntry>> loadAll() {
        // Takes a pooled query with zero bind arguments. Nothing executes until the Single is
        // subscribed; then PasswordQueryCallable runs the query and releases it.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM password", 0);
        return Single.fromCallable(new PasswordQueryCallable(this, statement));
    }

    @Override
    public final void insert(PasswordEntry entry) {
        // setTransactionSuccessful is reached only if the adapter call does not throw.
        // endTransaction in finally then commits, or else rolls back.
        this.database.beginTransaction();

        try {
            // Because the statement is INSERT OR IGNORE, an entry whose password already exists
            // leaves the stored row unchanged and throws nothing.
            this.insertionAdapter.insert(entry);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public final void deleteMultiple(List<PasswordEntry> entries) {
        this.database.beginTransaction();

        try {
            // All deletes share one transaction, so an exception on any entry rolls back the whole
            // list.
            this.deletionAdapter.handleMultiple(entries);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public final void update(PasswordEntry entry) {
        this.database.beginTransaction();

        try {
            this.updateAdapter.handle(entry);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }
}

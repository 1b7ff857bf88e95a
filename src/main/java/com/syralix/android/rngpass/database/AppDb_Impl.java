/*
 * Supplies the concrete Room database behind AppDb. It lazily builds one PasswordDaoImpl per
 * database instance, registers the Password table for change tracking, and wires a RoomOpenHelper
 * whose delegate creates, drops, validates and opens the schema. Room calls createOpenHelper with
 * the configuration from the builder. The helper then runs createAllTables and onCreate on a fresh
 * file, validateMigration after migrations, and onOpen on every open. The identity hash given to
 * the helper and the one stored in room_master_table must match for Room to accept an existing
 * file.
 */
package com.syralix.android.rngpass.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.syralix.android.rngpass.database.dao.PasswordDao;
import com.syralix.android.rngpass.database.dao.PasswordDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class AppDb_Impl extends AppDb {
    /**
     * Volatile so that the unsynchronized first check in passwordDao sees a fully constructed DAO
     * published by another thread.
     */
    private volatile PasswordDao _passwordDao;

    @Override
    public final PasswordDao passwordDao() {
        // Double-checked locking: once the DAO exists, calls return it without taking the lock.
        // The second null check inside the lock stops two threads that both saw null from each
        // building a DAO.
        if (_passwordDao != null) {
            return this._passwordDao;
        } else {
            synchronized(this) {
                if(_passwordDao == null) {
                    _passwordDao = new PasswordDaoImpl(this);
                }
                return this._passwordDao;
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Names the tables whose changes the tracker watches; the name must match the table
        // created in createAllTables.
        return new InvalidationTracker(this, "Password");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The identity hash here must equal the one written by createAllTables. The schema version
        // 1 matches the @Database version on AppDb.
        RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new OpenHelperDelegate(this, 1), "088787124af74ff41a512af8996b260b");
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
        // Uses the factory from the configuration, so the SQLite implementation chosen on the
        // builder is the one opened.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    static final class OpenHelperDelegate extends RoomOpenHelper.Delegate {
        private AppDb_Impl appDb;

        OpenHelperDelegate(AppDb_Impl appDb, int version) {
            super(1);
            this.appDb = appDb;
        }

        @Override
        public final void createAllTables(SupportSQLiteDatabase database) {
            // The password column is the primary key, so a second row with the same password is a
            // conflict. The note column may be null, and createdAt is a required integer.
            database.execSQL("CREATE TABLE IF NOT EXISTS `Password` (`password` TEXT NOT NULL, `note` TEXT, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`password`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // INSERT OR REPLACE on the fixed id 42 keeps exactly one hash row, which the next open
            // compares against the hash passed to RoomOpenHelper.
            database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"088787124af74ff41a512af8996b260b\")");
        }

        @Override
        public final void dropAllTables(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE IF EXISTS `Password`");
        }

        @Override
        protected final void onCreate(SupportSQLiteDatabase database) {
            // mCallbacks is null when no callbacks were added on the builder; otherwise each
            // callback is notified in list order.
            if (this.appDb.mCallbacks != null) {
                int size = this.appDb.mCallbacks.size();

                for(int i = 0; i < size; ++i) {
                    ((RoomDatabase.Callback)this.appDb.mCallbacks.get(i)).onCreate(database);
                }
            }

        }

        @Override
        public final void onOpen(SupportSQLiteDatabase database) {
            // Stores the opened handle before the invalidation tracker is set up and callbacks
            // run, so both see a database that is ready to use.
            this.appDb.mDatabase = database;
            this.appDb.internalInitInvalidationTracker(database);
            if (this.appDb.mCallbacks != null) {
                int size = this.appDb.mCallbacks.size();

                for(int i = 0; i < size; ++i) {
                    ((RoomDatabase.Callback)this.appDb.mCallbacks.get(i)).onOpen(database);
                }
            }

        }

        @Override
        protected final void validateMigration(SupportSQLiteDatabase database) {
            // The expected schema must mirror createAllTables exactly: password is NOT NULL at
            // primary-key position 1, note is nullable, and createdAt is NOT NULL with position 0.
            HashMap<String, TableInfo.Column> columns = new HashMap<String, TableInfo.Column>(3);
            columns.put("password", new TableInfo.Column("password", "TEXT", true, 1));
            columns.put("note", new TableInfo.Column("note", "TEXT", false, 0));
            columns.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0));
            HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
            HashSet<TableInfo.Index> indices = new HashSet<TableInfo.Index>(0);
            TableInfo expected = new TableInfo("Password", columns, foreignKeys, indices);
            TableInfo found = TableInfo.read(database, "Password");
            // Any difference, such as a missing column or changed nullability, throws, and the
            // database does not open.
            if (!expected.equals(found)) {
                throw new IllegalStateException("Migration didn't properly handle Password(com.syralix.android.rngpass.database.entity.Password).\n Expected:\n" + expected + "\n Found:\n" + found);
            }
        }
    }
}

package com.syralix.android.rngpass.database;

import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

import com.syralix.android.rngpass.database.dao.PasswordDao;
import com.syralix.android.rngpass.database.dao.PasswordDaoImpl;

public class AppDb_Impl extends AppDb {
    /**
     * Volatile so that a DAO created by one thread is seen fully built by threads that read it
     * without taking the lock.
     */
    private volatile PasswordDao _passwordDao;

    @Override
    public final PasswordDao passwordDao() {
        if (_passwordDao != null) {
            return this._passwordDao;
        } else {
            synchronized(this) {
                // Checked again under the lock, so two threads that both passed the first check
                // still create only one DAO.
                if(_passwordDao == null) {
                    _passwordDao = new PasswordDaoImpl(this);
                }
                return this._passwordDao;
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Watches the "Password" table so that observers of queries reading it learn about writes
        // to it.
        return new InvalidationTracker(this, "Password");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // This identity hash must equal the one that OpenHelperDelegate writes into
        // room_master_table. If the hash stored in the file differs, Room refuses to open it.
        RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new OpenHelperDelegate(this, 1), "088787124af74ff41a512af8996b260b");
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }
}

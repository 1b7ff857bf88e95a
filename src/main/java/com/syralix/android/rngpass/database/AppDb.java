package com.syralix.android.rngpass.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.syralix.android.rngpass.App;
import com.syralix.android.rngpass.database.model.PasswordEntry;
import com.syralix.android.rngpass.database.dao.PasswordDao;

/**
 * Database and its operation definition.
 * Usage e.g.:
 * <p>AppDb db = AppDb.getInstance();</p>
 * <p>PasswordDao pwDao = db.passwordDao();</p>
 * <p>pwDao.loadAll().subscribe(...);</p>
 */
@Database(entities = {
        PasswordEntry.class
}, version = 1, exportSchema = false)
public abstract class AppDb extends RoomDatabase {
    /**
     * Singleton instance
     */
    private static AppDb instance;

    /**
     * Singleton implementation.
     *
     * @return instance of the database
     */
    public static AppDb getInstance() {
        // Builds the database only on the first call; later calls return the same instance. It
        // uses the application context, so the database does not hold on to any one screen's
        // context.
        if (instance == null) {
            // get application context
            Context ctx = App.getAppContext();
            // create database instance
            instance = Room.databaseBuilder(
                    ctx,
                    AppDb.class,
                    "app-database"
            ).build();
        }
        return instance;
    }

    /**
     * Gets password DAO.
     */
    public abstract PasswordDao passwordDao();
}

package com.syralix.android.rngpass.database.dao;

import io.reactivex.Single;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.syralix.android.rngpass.database.model.PasswordEntry;

import java.util.List;

/**
 * Data access object for password
 */
@Dao
public interface PasswordDao {
    /**
     * Gets all passwords
     *
     * @return observable list of passwords
     */
    @Query("SELECT * FROM password")
    Single<List<PasswordEntry>> loadAll();

    /**
     * Inserts password entry into database passwords
     *
     * @param pe password entity
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(PasswordEntry pe);

    /**
     * Deletes multiple passwords from the database
     *
     * @param pes password DB entities
     */
    @Delete
    void deleteMultiple(List<PasswordEntry> pes);

    /**
     * Updates password entry in the database
     *
     * @param pe password entry
     */
    @Update
    void update(PasswordEntry pe);
}

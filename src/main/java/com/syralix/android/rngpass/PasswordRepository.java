/*
 * Gives the app one shared access point to stored passwords. getInstance builds the repository
 * from AppDb's DAO on first use. A load hands back the DAO's Single for the caller to subscribe
 * to. Each insert, update or delete goes through write, which runs the DAO call on the io
 * scheduler and returns at once.
 */
package com.syralix.android.rngpass;

import android.annotation.SuppressLint;

import com.syralix.android.rngpass.database.AppDb;
import com.syralix.android.rngpass.database.dao.PasswordDao;
import com.syralix.android.rngpass.database.model.PasswordEntry;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Singleton over the password DAO. Room refuses the main thread, so every write runs on the io
 * scheduler, as the load does.
 */
public final class PasswordRepository {

    private static PasswordRepository instance;

    private final PasswordDao passwordDao;

    private PasswordRepository(final PasswordDao passwordDao) {
        this.passwordDao = passwordDao;
    }

    public static PasswordRepository getInstance() {
        // Created on first use; later calls return the same repository and DAO.
        if (instance == null) {
            instance = new PasswordRepository(AppDb.getInstance().passwordDao());
        }
        return instance;
    }

    public Single<List<PasswordEntry>> loadPasswords() {
        return passwordDao.loadAll();
    }

    public void insertPassword(final PasswordEntry entry) {
        write(() -> passwordDao.insert(entry));
    }

    public void deletePasswords(final List<PasswordEntry> entries) {
        write(() -> passwordDao.deleteMultiple(entries));
    }

    public void updatePassword(final PasswordEntry entry) {
        write(() -> passwordDao.update(entry));
    }

    /**
     * Fire and forget: callers get no completion signal, and a failing DAO call only reaches the
     * Timber error log.
     */
    @SuppressLint("CheckResult")
    private static void write(final Action action) {
        Completable.fromAction(action)
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, throwable -> Timber.e(throwable));
    }

}

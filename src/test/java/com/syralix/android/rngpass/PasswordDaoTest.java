/*
 * Checks PasswordDao through the AppDb singleton. A second insert with an already stored password
 * leaves the first row as it was. An update with that password replaces that row's note and
 * creation time. All DAO calls run on one worker thread, and their results reach the test through
 * Future.get.
 */
package com.syralix.android.rngpass;

import static org.junit.Assert.assertEquals;

import com.syralix.android.rngpass.database.AppDb;
import com.syralix.android.rngpass.database.dao.PasswordDao;
import com.syralix.android.rngpass.database.model.PasswordEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class PasswordDaoTest {

    @Rule
    public final Host host = new Host();

    @Test
    @SuppressWarnings("unchecked")
    public void insertIgnoresDuplicatePasswordAndUpdateChangesNote() throws Exception {
        // Each batch of DAO calls is submitted to this single thread; Future.get waits for it and
        // rethrows any failure there as ExecutionException, which the throws clause turns into a
        // failed test.
        ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            PasswordDao dao = AppDb.getInstance().passwordDao();
            List<PasswordEntry> rows = thread.submit(() -> {
                dao.insert(entry("first", 1L));
                dao.insert(entry("second", 2L));
                return dao.loadAll().blockingGet();
            }).get();
            // Both entries carry "abcdef12", so the second insert adds no row and overwrites
            // nothing: one row, note "first", time 1.
            assertEquals(1, rows.size());
            assertEquals("first", rows.get(0).getNote());
            assertEquals(1L, rows.get(0).getCreatedAt());
            rows = thread.submit(() -> {
                // The entry built here has the same password as the stored row, and the assertions
                // below expect that one row to take note "changed" and time 3, with no second row
                // added.
                dao.update(entry("changed", 3L));
                return dao.loadAll().blockingGet();
            }).get();
            assertEquals(1, rows.size());
            assertEquals("changed", rows.get(0).getNote());
            assertEquals(3L, rows.get(0).getCreatedAt());
        } finally {
            thread.shutdown();
        }
    }

    /**
     * Every entry gets password "abcdef12", so the entries in this test differ only in note and
     * creation time.
     */
    private static PasswordEntry entry(String note, long createdAt) {
        PasswordEntry entry = new PasswordEntry();
        entry.setPassword("abcdef12");
        entry.setNote(note);
        entry.setCreatedAt(createdAt);
        return entry;
    }
}

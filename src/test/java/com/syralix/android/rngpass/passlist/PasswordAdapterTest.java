/*
 * Checks PasswordAdapter.deleteSelected when the same entry is selected twice. The first selection
 * removes the matching entry from the list given to the builder. By the second selection that
 * entry is no longer listed, so nothing more may be removed. A MainActivity set up under
 * Robolectric serves as the adapter's listener.
 */
package com.syralix.android.rngpass.passlist;

import static org.junit.Assert.assertEquals;

import com.syralix.android.rngpass.Host;
import com.syralix.android.rngpass.activities.MainActivity;
import com.syralix.android.rngpass.database.model.PasswordEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PasswordAdapterTest {

    @Rule
    public final Host host = new Host();

    @Test
    public void deleteSelectedRemovesNothingForAnEntryNoLongerListed() {
        List<PasswordEntry> entries = new ArrayList<>(Arrays.asList(entry("aaaaaa1"), entry("bbbbbb2")));
        PasswordAdapter adapter = new PasswordAdapterBuilder()
                .setListener(Robolectric.buildActivity(MainActivity.class).setup().get())
                .setEntries(entries)
                .build();
        // The selections are new objects, not the ones in the list, so a match depends on
        // PasswordEntry equality for entries with the same password.
        adapter.selectedEntries.add(entry("aaaaaa1"));
        adapter.selectedEntries.add(entry("aaaaaa1"));
        adapter.deleteSelected();
        // Expected trace: the first "aaaaaa1" removes the listed one, and the second finds
        // nothing. The same list the adapter was given now holds only "bbbbbb2", compared by
        // equals against a fresh object.
        assertEquals(Arrays.asList(entry("bbbbbb2")), entries);
    }

    private static PasswordEntry entry(String password) {
        PasswordEntry entry = new PasswordEntry();
        entry.setPassword(password);
        return entry;
    }
}

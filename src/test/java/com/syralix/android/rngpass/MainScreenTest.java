/*
 * Exercises MainActivity end to end under Robolectric: the generator and saved-list tabs, the note
 * and edit dialogs, copying, and the selection mode that deletes rows. Tests seed rows through
 * PasswordRepository and let Host.idle finish the io work and the main looper. They then read the
 * views and the database. Helpers lay the RecyclerView out by hand and look dialogs up by their
 * fragment tags. db() reads the table on its own thread because Room refuses the main thread.
 */
package com.syralix.android.rngpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.passgenerator.R;
import com.syralix.android.rngpass.activities.MainActivity;
import com.syralix.android.rngpass.database.AppDb;
import com.syralix.android.rngpass.database.model.PasswordEntry;
import com.syralix.android.rngpass.fragments.PasswordGeneratorFragment;
import com.syralix.android.rngpass.fragments.SavedPasswordsFragment;
import com.syralix.android.rngpass.passlist.PasswordAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Rule
    public final Host host = new Host();

    /**
     * Recreating the activity must keep the saved tab rather than fall back to the generator, and
     * the home (up) item must finish the activity as back does.
     */
    @Test
    public void tabsSwapFragmentsKeepTabOnRecreateAndUpActsAsBack() throws Exception {
        start();
        assertTrue(shown() instanceof PasswordGeneratorFragment);
        tab(R.id.saved);
        assertTrue(shown() instanceof SavedPasswordsFragment);
        controller.recreate();
        activity = controller.get();
        Host.idle();
        assertTrue(shown() instanceof SavedPasswordsFragment);
        tab(R.id.create);
        assertTrue(shown() instanceof PasswordGeneratorFragment);
        assertFalse(activity.isFinishing());
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    /**
     * Clicking each row toggles its checkbox, so two clicks leave both unchecked. With no digits
     * and no upper case, a length of 12 gives exactly twelve lower-case letters.
     */
    @Test
    public void generateUsesTypedLengthAndRowsToggleBoxes() throws Exception {
        start();
        View v = shown().getView();
        CheckBox digits = v.findViewById(R.id.digits_cb);
        CheckBox upper = v.findViewById(R.id.upper_case_cb);
        v.findViewById(R.id.digits).performClick();
        v.findViewById(R.id.case_letters).performClick();
        assertTrue(digits.isChecked() && upper.isChecked());
        v.findViewById(R.id.digits).performClick();
        v.findViewById(R.id.case_letters).performClick();
        assertFalse(digits.isChecked() || upper.isChecked());
        ((EditText) v.findViewById(R.id.length_et)).setText("12");
        v.findViewById(R.id.generate).performClick();
        Host.idle();
        assertTrue(generated().matches("[a-z]{12}"));
    }

    /**
     * The first save stores the password with its note and closes the dialog. Saving the same
     * password again toasts that it exists, and the table still holds one row.
     */
    @Test
    public void saveWithNoteStoresOnceAndToasts() throws Exception {
        start();
        shown().getView().findViewById(R.id.generate).performClick();
        Host.idle();
        String password = generated();
        View dialog = openNoteDialog();
        assertEquals(password, text(dialog, R.id.password_title));
        ((EditText) dialog.findViewById(R.id.note_et)).setText("mail");
        dialog.findViewById(R.id.save).performClick();
        Host.idle();
        assertEquals(str(R.string.password_created), ShadowToast.getTextOfLatestToast());
        assertNull(noteDialog());
        openNoteDialog().findViewById(R.id.save).performClick();
        Host.idle();
        assertEquals(str(R.string.password_exists), ShadowToast.getTextOfLatestToast());
        List<PasswordEntry> rows = db();
        assertEquals(1, rows.size());
        assertEquals(password, rows.get(0).getPassword());
        assertEquals("mail", rows.get(0).getNote());
    }

    /**
     * Save before any generate toasts an error and opens no dialog; cancel closes the note dialog
     * without writing a row.
     */
    @Test
    public void saveWithoutPasswordToastsAndCancelCloses() throws Exception {
        start();
        shown().getView().findViewById(R.id.save).performClick();
        Host.idle();
        assertEquals(str(R.string.empty_pass_error), ShadowToast.getTextOfLatestToast());
        assertNull(noteDialog());
        shown().getView().findViewById(R.id.generate).performClick();
        Host.idle();
        openNoteDialog().findViewById(R.id.cancel).performClick();
        Host.idle();
        assertNull(noteDialog());
        assertTrue(db().isEmpty());
    }

    @Test
    public void savedListShowsNoteOrCreationDate() throws Exception {
        // The expected date is formatted here in the default locale and zone, so the check does
        // not depend on where it runs.
        long time = 1_600_000_000_000L;
        seed("aaaaaa1", "mail", time);
        seed("bbbbbb2", "", time);
        startSaved();
        assertEquals(View.GONE, shown().getView().findViewById(R.id.empty_content_container).getVisibility());
        // Row 0 has a note and shows it. Row 1's note is empty, so it shows the creation date
        // inside the date_format_res string instead.
        assertEquals("mail", text(row(0), R.id.note));
        String date = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
        assertEquals(activity.getString(R.string.date_format_res, date), text(row(1), R.id.note));
    }

    @Test
    public void savedListEmptyShowsEmptyContainer() throws Exception {
        startSaved();
        assertEquals(View.VISIBLE, shown().getView().findViewById(R.id.empty_content_container).getVisibility());
    }

    /**
     * The clip holds the password as its text and the row's note as its label.
     */
    @Test
    public void copyPutsPasswordOnClipboardWithNoteLabel() throws Exception {
        seed("aaaaaa1", "bank", 1L);
        startSaved();
        row(0).findViewById(R.id.copy).performClick();
        ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        assertEquals("aaaaaa1", clip.getItemAt(0).getText().toString());
        assertEquals("bank", clip.getDescription().getLabel().toString());
        assertEquals(str(R.string.copied_clipboard), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Save writes the new note to the table and rebinds the row. A second edit that is cancelled
     * after typing leaves the stored note unchanged.
     */
    @Test
    public void editNoteStoresItAndShowsItCancelCloses() throws Exception {
        seed("aaaaaa1", "old", 1L);
        startSaved();
        View dialog = openEditDialog();
        assertEquals("aaaaaa1", text(dialog, R.id.password_title));
        ((EditText) dialog.findViewById(R.id.note_et)).setText("new");
        dialog.findViewById(R.id.save).performClick();
        Host.idle();
        assertNull(editDialog());
        assertEquals("new", db().get(0).getNote());
        assertEquals("new", text(row(0), R.id.note));
        dialog = openEditDialog();
        ((EditText) dialog.findViewById(R.id.note_et)).setText("other");
        dialog.findViewById(R.id.cancel).performClick();
        Host.idle();
        assertNull(editDialog());
        assertEquals("new", db().get(0).getNote());
    }

    /**
     * A long click enters selection mode with nothing checked. Checking rows 0 and 2 counts them
     * in the subtitle, and confirming deletes them from both the adapter and the table.
     */
    @Test
    public void deleteSelectedRowsAfterConfirm() throws Exception {
        seedThree();
        row(0).performLongClick();
        Host.idle();
        assertEquals("0 passwords selected", activity.getSupportActionBar().getSubtitle());
        check(0);
        check(2);
        assertEquals("2 passwords selected", activity.getSupportActionBar().getSubtitle());
        deleteDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals(1, recycler().getAdapter().getItemCount());
        assertEquals("bbbbbb2", text(row(0), R.id.password));
        List<PasswordEntry> rows = db();
        assertEquals(1, rows.size());
        assertEquals("bbbbbb2", rows.get(0).getPassword());
    }

    /**
     * Checks that the check state follows the item and not the view. After row 0 is checked,
     * notifyDataSetChanged returns the holders to the pool. A one-row-high layout at position 1
     * then reuses the very view that showed row 0. That view must show row 1 unchecked, row 0 must
     * still show checked, and delete must remove only aaaaaa1.
     */
    @Test
    public void recycledRowShowsItsOwnSelectionAndDeleteMatchesIt() throws Exception {
        seedThree();
        row(0).performLongClick();
        Host.idle();
        check(0);
        View checked = row(0);
        recycler().getAdapter().notifyDataSetChanged();
        View reused = onlyRow(1, checked.getHeight());
        // Same object, so the assertions below test rebinding, not a new view.
        assertTrue(reused == checked);
        assertFalse(box(reused).isChecked());
        assertTrue(box(onlyRow(0, checked.getHeight())).isChecked());
        assertEquals("1 password selected", activity.getSupportActionBar().getSubtitle());
        deleteDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals(2, recycler().getAdapter().getItemCount());
        assertEquals("bbbbbb2", db().get(0).getPassword());
        assertEquals(2, db().size());
    }

    /**
     * Answering No keeps all three rows. After that, a further click on row 1's box keeps
     * selection mode on. The delete action then leaves selection mode without finishing the
     * activity, hides the row checkboxes and deletes nothing.
     */
    @Test
    public void deleteKeptOnNoAndLeavesSelectionWithNoneChecked() throws Exception {
        seedThree();
        row(0).performLongClick();
        Host.idle();
        check(1);
        deleteDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertEquals(3, recycler().getAdapter().getItemCount());
        assertEquals(3, db().size());
        row(1).findViewById(R.id.delete_cb).performClick();
        Host.idle();
        assertTrue(PasswordAdapter.isSelectionMode());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        Host.idle();
        assertFalse(PasswordAdapter.isSelectionMode());
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, row(0).findViewById(R.id.delete_cb).getVisibility());
        assertEquals(3, db().size());
    }

    /**
     * setup runs the activity to resumed; idle lets the first Rx work and posted UI work finish
     * before any assertion.
     */
    private void start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Host.idle();
    }

    private void startSaved() throws Exception {
        start();
        tab(R.id.saved);
    }

    /**
     * Selecting through the bottom navigation view goes through its listener, as a user's tap
     * would; idle lets the swapped fragment settle.
     */
    private void tab(int id) throws Exception {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(id);
        Host.idle();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private String generated() {
        return text(shown().getView(), R.id.pass_tv);
    }

    /**
     * The save button on the generator fragment opens the note dialog in that fragment's child
     * manager, where it is found by its tag.
     */
    private View openNoteDialog() throws Exception {
        shown().getView().findViewById(R.id.save).performClick();
        Host.idle();
        return noteDialog().getView();
    }

    private DialogFragment noteDialog() {
        return (DialogFragment) shown().getChildFragmentManager().findFragmentByTag("Password Note");
    }

    private View openEditDialog() throws Exception {
        row(0).findViewById(R.id.update).performClick();
        Host.idle();
        return editDialog().getView();
    }

    /**
     * The edit dialog is looked up in the activity's own manager, not in a fragment's.
     */
    private DialogFragment editDialog() {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Update password");
    }

    /**
     * The confirmation is read as the latest dialog shown after the delete action.
     */
    private AlertDialog deleteDialog() throws Exception {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        Host.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Seeds before the saved tab opens, so the list shows all three rows from the start.
     */
    private void seedThree() throws Exception {
        seed("aaaaaa1", "a", 1L);
        seed("bbbbbb2", "b", 2L);
        seed("cccccc3", "c", 3L);
        startSaved();
    }

    private void check(int position) throws Exception {
        row(position).findViewById(R.id.delete_cb).performClick();
        Host.idle();
    }

    private RecyclerView recycler() {
        return shown().getView().findViewById(R.id.recycler);
    }

    private View row(int position) {
        RecyclerView recycler = recycler();
        // measure(0, 0) passes unspecified specs, and layout gives a 1000 by 2000 area so the rows
        // get bound holders. Without a layout pass, the lookup below finds no holder.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Scrolls to the row and lays the list out one row high. The row takes the holder last put
     * back in the pool.
     */
    private View onlyRow(int position, int height) {
        RecyclerView recycler = recycler();
        recycler.scrollToPosition(position);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1000, height);
        // Exactly one attached child proves the list holds just this row, so its holder came from
        // the pool.
        assertEquals(1, recycler.getChildCount());
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static CheckBox box(View row) {
        return row.findViewById(R.id.delete_cb);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String str(int id) {
        return activity.getString(id);
    }

    /**
     * The insert runs on the io scheduler, which Host routes to its background thread. idle waits
     * for it so the row exists before the activity starts.
     */
    static void seed(String password, String note, long createdAt) throws Exception {
        PasswordEntry entry = new PasswordEntry();
        entry.setPassword(password);
        entry.setNote(note);
        entry.setCreatedAt(createdAt);
        PasswordRepository.getInstance().insertPassword(entry);
        Host.idle();
    }

    @SuppressWarnings("unchecked")
    static List<PasswordEntry> db() throws Exception {
        // The query runs on a throwaway thread because Room refuses the main thread, which the
        // test runs on; get() waits for the rows.
        ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            return thread
                    .submit(() -> AppDb.getInstance().passwordDao().loadAll().blockingGet()).get();
        } finally {
            // Shut down so each read leaves no thread behind.
            thread.shutdown();
        }
    }
}

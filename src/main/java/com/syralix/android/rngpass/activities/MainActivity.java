package com.syralix.android.rngpass.activities;

import android.arch.lifecycle.ViewModelProviders;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.syralix.android.rngpass.database.model.PasswordEntry;
import com.syralix.android.rngpass.fragments.EditPasswordFragment;
import com.syralix.android.rngpass.fragments.GeneratorListener;
import com.syralix.android.rngpass.fragments.PasswordGeneratorFragment;
import com.syralix.android.rngpass.fragments.SavedPasswordsFragment;
import com.syralix.android.rngpass.passlist.PasswordAdapter;
import com.syralix.android.rngpass.utils.callback.PasswordCallback;
import com.syralix.android.rngpass.viewmodels.MainViewModel;
import com.passgenerator.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements
        BottomNavigationView.OnNavigationItemSelectedListener,
        NavigationView.OnNavigationItemSelectedListener,
        GeneratorListener,
        PasswordCallback {

    private BottomNavigationView bottomNavigation;

    private MainViewModel viewModel;

    /**
     * Index 0 is the generator fragment and index 1 the saved list. onNavigationItemSelected(MenuItem)
     * relies on this order.
     */
    private List<Fragment> fragments;
    private boolean selectionMode = false;

    private int selectedCount = 0;
    /**
     * A copy of the adapter's selection, set only in onSelectionChanged. It is non-null whenever
     * selectedCount is non-zero, which is the only case where the delete dialog opens.
     */
    private List<PasswordEntry> selectedEntries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        viewModel = ViewModelProviders.of(this).get(MainViewModel.class);

        fragments = new ArrayList<>();
        fragments.add(PasswordGeneratorFragment.newInstance(
                PasswordGeneratorFragment.class.getSimpleName()));
        fragments.add(SavedPasswordsFragment.newInstance(
                SavedPasswordsFragment.class.getSimpleName()));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(this);
        // Restores the last tab from the view model. The selection goes through the
        // listener set on the line above.
        bottomNavigation.setSelectedItemId(getSelectedId());

    }

    /**
     * Tab 0 maps to the create item and tab 1 to the saved item; any other value gives 99.
     */
    private int getSelectedId() {
        switch (viewModel.getSelectedTab()) {
            case 0:
                return R.id.create;
            case 1:
                return R.id.saved;
            default:
                return 99;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_delete:
                // With nothing selected, delete acts like the back button instead of asking.
                if (selectedCount != 0) {
                    // The count fills the message twice: once as a number, and once to pick the
                    // plural word, e.g. 3 and the form chosen for 3.
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle(getString(R.string.delete_passwords_title))
                            .setMessage(getString(
                                    R.string.delete_password_message,
                                    selectedCount,
                                    getResources().getQuantityString(
                                            R.plurals.password_plurals,
                                            selectedCount,
                                            selectedCount)))
                            .setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this))
                            .setNegativeButton(android.R.string.no, DismissClickListener.dismissListener)
                            .show();
                    return true;
                }
                onBackPressed();
                return true;
        }

        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem deleteItem = menu.findItem(R.id.action_delete);
        if (deleteItem != null) {
            // Delete is visible only in selection mode. The invalidateOptionsMenu calls in the
            // callbacks below run this again.
            if (selectionMode) {
                deleteItem.setVisible(true);
            } else {
                deleteItem.setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Fragment fragment = null;
        switch (item.getItemId()) {
            case R.id.create:
                fragment = fragments.get(0);
                viewModel.setSelectedTab(0);
                break;
            case R.id.saved:
                fragment = fragments.get(1);
                viewModel.setSelectedTab(1);
                break;
        }

        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
            return true;
        }
        return false;
    }

    /**
     * Shows the count with its plural word. Does nothing when getSupportActionBar() returns null.
     */
    private void updateSubtitle(int selected) {
        if (getSupportActionBar() != null) {
            String text = getString(R.string.deletion_res, selected,
                    getResources().getQuantityString(
                            R.plurals.password_plurals,
                            selected,
                            selected)
            );
            getSupportActionBar().setSubtitle(text);
        }
    }

    // PasswordCallback methods.

    @Override
    public void onSelectionFinished() {
        selectionMode = false;
        selectedCount = 0;
        invalidateOptionsMenu();

        if (getSupportActionBar() != null) {
            // The subtitle is cleared 50 ms later on this thread's looper. The null check on
            // getSupportActionBar() happens here, not when the runnable runs.
            new Handler().postDelayed(new ClearSubtitleRunnable(this), 50L);
        }
    }

    @Override
    public void onSelectionStarted() {
        selectionMode = true;
        invalidateOptionsMenu();
        // Shows the current count, which onSelectionFinished has reset to zero.
        updateSubtitle(selectedCount);
    }

    @Override
    public void onEditPassword(PasswordEntry password) {
        EditPasswordFragment.newInstance(password).show(getSupportFragmentManager(), "Update password");
    }

    @Override
    public void onSelectionChanged(List<PasswordEntry> selected) {
        this.selectedCount = selected.size();
        // Copied so that clearing the adapter's list in exitSelectionMode leaves this one intact.
        this.selectedEntries = new ArrayList<>(selected);
        updateSubtitle(selectedCount);
    }

    @Override
    public void onBackPressed() {
        // In the saved list with selection mode on, back leaves selection mode instead of the
        // screen.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.container);
        if (f != null && f instanceof SavedPasswordsFragment) {
            if (PasswordAdapter.isSelectionMode()) {
                ((SavedPasswordsFragment) f).exitSelectionMode();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCopyPassword(final PasswordEntry password) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The note becomes the clip label and the password the clip text. The toast appears only
        // when the clipboard service exists.
        ClipData data = ClipData.newPlainText(password.getNote(), password.getPassword());
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(data);
            Toast.makeText(MainActivity.this, R.string.copied_clipboard, Toast.LENGTH_SHORT).show();
        }
    }

    static void dismissDialog(final DialogInterface dialog) {
        dialog.dismiss();
    }

    /**
     * Runs from the dialog's OK button. The list drops the selected rows only while selection mode
     * is still on, but the stored selection is deleted from the database in either case.
     */
    void onDeleteConfirmed(final DialogInterface dialog) {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.container);
        if (f != null && f instanceof SavedPasswordsFragment) {
            if (PasswordAdapter.isSelectionMode()) {
                ((SavedPasswordsFragment) f).deleteSelected();
            }
        }
        MainViewModel.deletePasswords(selectedEntries);
        dialog.dismiss();
    }

}

package com.syralix.android.rngpass.passlist;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syralix.android.rngpass.App;
import com.syralix.android.rngpass.database.model.PasswordEntry;
import com.syralix.android.rngpass.utils.callback.PasswordCallback;
import com.passgenerator.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.Single;
import timber.log.Timber;

/**
 * This class represents the password adapter for recycler view.
 */
public final class PasswordAdapter extends RecyclerView.Adapter<PasswordViewHolder> {

    /**
     * Selections support
     */
    static boolean selectionMode;
    /**
     * selectionMode is static, so every adapter instance shares one flag. This list holds the
     * entries whose delete box is checked, and exitSelectionMode clears it.
     */
    List<PasswordEntry> selectedEntries = new ArrayList<>();

    private List<PasswordEntry> entries;
    PasswordCallback selectionListener;

    /**
     * Throws IndexOutOfBoundsException when position is outside the current list.
     */
    final PasswordEntry getEntry(int position) {
        return entries.get(position);
    }

    public static boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Returns the size of the list from the builder. The adapter keeps that same list object
     * rather than a copy.
     */
    @Override
    public int getItemCount() {
        return entries.size();
    }

    /**
     * A listener must be set on the builder, because the click and selection handlers call it with
     * no null check.
     */
    PasswordAdapter(PasswordAdapterBuilder builder) {
        this.entries = builder.getEntries();
        this.selectionListener = builder.getListener();
    }

    @Override
    public PasswordViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false, so the parent only supplies layout params.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_password, parent, false);
        return new PasswordViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(final PasswordViewHolder holder, final int position) {
        PasswordEntry entry = getEntry(position);
        holder.passwordText.setText(entry.getPassword());

        // Rows with no note show the entry time instead, as month-day and 24-hour time in the
        // device locale.
        if (TextUtils.isEmpty(entry.getNote())) {
            long date = entry.getCreatedAt();
            Date d = new Date(date);
            SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
            String dateText = df.format(d);
            holder.noteText.setText(App.getAppContext().getString(R.string.date_format_res, dateText));
        } else {
            holder.noteText.setText(entry.getNote());
        }

        // In selection mode a reused holder's box shows this entry's own selection. Outside it the
        // box is unchecked before it is hidden. A change fires the box's check-change listener,
        // which adds the entry to selectedEntries or removes it.
        if (selectionMode) {
            holder.deleteCheckBox.setChecked(selectedEntries.contains(entry));
            holder.deleteCheckBox.setVisibility(View.VISIBLE);
        } else {
            holder.deleteCheckBox.setChecked(false);
            holder.deleteCheckBox.setVisibility(View.GONE);
        }

    }

    /**
     * Looks up the index of the given entry and notifies the adapter at it.
     *
     * @param entry entry to look up.
     */
    @SuppressLint("CheckResult")
    public void refreshEntry(final PasswordEntry entry) {
        // Nothing is removed from entries here; only the found index is passed to
        // notifyItemChanged(int).
        Single.just(entry)
                .map(item -> findIndex(item))
                .subscribe(index -> notifyItemChanged(index),
                        error -> Timber.e(error));
    }

    /**
     * Returns the entry index.
     *
     * @param entry entry to find
     * @return found index, or -1 if there is no entry with the same password
     */
    Integer findIndex(PasswordEntry entry) {
        // Matches on password text only, so with duplicate passwords the first match wins.
        for (int i = 0; i < entries.size(); i++) {
            if (entry.getPassword().equals(entries.get(i).getPassword())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Deletes selected entries.
     */
    @SuppressLint("CheckResult")
    public void deleteSelected() {
        // The source is the live selectedEntries list, not a copy. It is emptied only by
        // exitSelectionMode, which runs as the finally step after the indexes are handled. An entry
        // that is no longer listed (index -1) removes nothing.
        Observable.fromIterable(selectedEntries)
                .map(new FindIndexMapper(this))
                .doFinally(this::exitSelectionMode)
                .subscribe(index -> {
                    if (index >= 0) {
                        entries.remove(index.intValue());
                        notifyItemRemoved(index);
                    }
                }, error -> Timber.e(error));

    }

    /**
     * selectionMode is switched off first, because onBindViewHolder(ViewHolder, int) reads it to
     * uncheck and hide the boxes. The selection is cleared after notifyDataSetChanged(), and
     * onSelectionFinished is called last.
     */
    public void exitSelectionMode() {
        selectionMode = false;
        notifyDataSetChanged();
        selectedEntries.clear();
        selectionListener.onSelectionFinished();
    }

}

/*
 * Lists the saved passwords from the activity-scoped MainViewModel in a RecyclerView, or shows an
 * empty-state container when there are none. Each non-empty list emission builds a new
 * PasswordAdapter with this fragment as its callback. The fragment relays every adapter event,
 * such as copy, edit and selection changes, to the host activity, which must implement
 * PasswordCallback. The host drives selection mode back through exitSelectionMode and
 * deleteSelected. Entries whose note was edited arrive through a separate LiveData and are redrawn
 * in place.
 */
package com.syralix.android.rngpass.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syralix.android.rngpass.database.model.PasswordEntry;
import com.syralix.android.rngpass.passlist.PasswordAdapter;
import com.syralix.android.rngpass.passlist.PasswordAdapterBuilder;
import com.syralix.android.rngpass.utils.AppUtils;
import com.syralix.android.rngpass.utils.SpacingItemDecoration;
import com.syralix.android.rngpass.utils.callback.PasswordCallback;
import com.syralix.android.rngpass.viewmodels.MainViewModel;
import com.passgenerator.R;

import java.util.List;

/**
 * {@link Fragment} subclass to show a List of saved Passwords.
 * Add listener that implements PasswordCallback
 */
public class SavedPasswordsFragment extends Fragment implements PasswordCallback {

    private PasswordAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Host activity, set in onAttach and cleared in onDetach; the relay methods use it without a
     * null check, so they require the fragment to be attached.
     */
    private PasswordCallback listener;
    private MainViewModel viewModel;
    private LinearLayout emptyContainer;

    public SavedPasswordsFragment() {
        // Required empty public constructor
    }

    public static SavedPasswordsFragment newInstance(String param1) {
        SavedPasswordsFragment fragment = new SavedPasswordsFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing until the first non-empty list has created an adapter.
     */
    public final void exitSelectionMode() {
        if (this.adapter != null) {
            this.adapter.exitSelectionMode();
        }
    }

    @Override
    public final void onEditPassword(PasswordEntry passwordEntry) {
        this.listener.onEditPassword(passwordEntry);
    }

    @Override
    public final void onSelectionChanged(List<PasswordEntry> list) {
        this.listener.onSelectionChanged(list);
    }

    /**
     * Deletes the adapter's selected rows and shows the empty state at once when none remain, for
     * example after deleting both entries of a two-entry list.
     */
    public final void deleteSelected() {
        if (this.adapter != null) {
            this.adapter.deleteSelected();
            if (this.adapter.getItemCount() == 0) {
                AppUtils.showEmptyState(this.emptyContainer);
            }
        }
    }

    @Override
    public final void onCopyPassword(PasswordEntry passwordEntry) {
        this.listener.onCopyPassword(passwordEntry);
    }

    @Override
    public final void onSelectionStarted() {
        this.listener.onSelectionStarted();
    }

    @Override
    public final void onSelectionFinished() {
        this.listener.onSelectionFinished();
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement PasswordCallback fails at once with a
        // RuntimeException.
        if (!(context instanceof PasswordCallback)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        } else {
            this.listener = (PasswordCallback) context;
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getActivity() != null) {
            this.viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_saved_pass, container, false);
        this.recyclerView = inflate.findViewById(R.id.recycler);
        this.emptyContainer = inflate.findViewById(R.id.empty_content_container);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.row_space)));
        // A null list is ignored. A non-empty list gets a fresh adapter and hides the empty
        // container.
        this.viewModel.getPasswords().observe(this, list -> {
            if (list != null) {
                if (list.size() > 0) {
                    this.adapter = new PasswordAdapterBuilder().setListener(this).setEntries(list).build();
                    this.recyclerView.setAdapter(this.adapter);
                    this.emptyContainer.setVisibility(View.GONE);
                    return;
                }
                // An empty list only shows the empty state; the adapter field and the
                // RecyclerView's adapter are left as they were.
                AppUtils.showEmptyState(this.emptyContainer);
            }
        });
        // Redraws the row of an entry whose note was edited. It is ignored before the first list
        // has loaded.
        this.viewModel.getUpdatedPassword().observe(this, passwordEntry -> {
            if (passwordEntry != null && this.adapter != null) {
                this.adapter.refreshEntry(passwordEntry);
            }
        });
        return inflate;
    }

    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }
}

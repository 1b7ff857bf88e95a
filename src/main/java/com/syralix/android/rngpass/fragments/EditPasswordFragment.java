/*
 * Dialog that lets the user change the note of one saved password. The entry arrives as a
 * Parcelable argument and is read back in onCreate, together with the activity-scoped
 * MainViewModel. onCreateView then fills the title and note fields from it. Pressing save compares
 * the edited note with the stored one and writes to the view model only when they differ. Both
 * buttons end by dismissing the dialog.
 */
package com.syralix.android.rngpass.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.syralix.android.rngpass.database.model.PasswordEntry;
import com.syralix.android.rngpass.viewmodels.MainViewModel;
import com.passgenerator.R;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link EditPasswordFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public final class EditPasswordFragment extends DialogFragment {

    private MainViewModel viewModel;
    private TextView titleView;
    private AppCompatEditText noteEditText;
    private Button saveButton;
    private Button cancelButton;
    /**
     * Entry read from the arguments; it stays null when none was passed, and in that case saving
     * is never wired up.
     */
    private PasswordEntry password;

    public EditPasswordFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param password {@link PasswordEntry} to update
     * @return A new instance of fragment EditPasswordFragment.
     */
    public static EditPasswordFragment newInstance(PasswordEntry password) {
        EditPasswordFragment fragment = new EditPasswordFragment();
        Bundle args = new Bundle();
        // The key must match the one read back in onCreate.
        args.putParcelable("param1", password);
        fragment.setArguments(args);
        return fragment;
    }

    final void savePassword() {
        if (this.password != null) {
            // An unchanged note skips the update and the toast, so pressing save without edits
            // just closes the dialog.
            if (!this.password.getNote().equals(this.noteEditText.getText().toString())) {
                this.password.setNote(this.noteEditText.getText().toString());
                this.viewModel.updatePassword(this.password);
                Toast.makeText(getActivity(), R.string.password_updated_res, Toast.LENGTH_SHORT).show();
            }
        }
        dismiss();
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.password = getArguments().getParcelable("param1");
        }
        // The view model is scoped to the activity, so this dialog shares one instance with the
        // other fragments of that activity.
        if (getActivity() != null) {
            this.viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        }
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_update_password_dialog, container, false);
        this.noteEditText = inflate.findViewById(R.id.note_et);
        this.titleView = inflate.findViewById(R.id.password_title);
        this.saveButton = inflate.findViewById(R.id.save);
        this.cancelButton = inflate.findViewById(R.id.cancel);
        // Without an entry the save button gets no listener, so only cancel responds.
        if (this.password != null) {
            this.titleView.setText(this.password.getPassword());
            this.noteEditText.setText(this.password.getNote());
            this.saveButton.setOnClickListener(new EditSaveClickListener(this));
        }
        this.cancelButton.setOnClickListener(new EditCancelClickListener(this));
        return inflate;
    }
}

/*
 * Dialog shown after a password is generated, which asks for a note and stores the password with
 * it. It shows the current generated password from the activity-scoped MainViewModel as its title.
 * Saving passes the note text to createPassword and then dismisses, while cancel only dismisses.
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

import com.syralix.android.rngpass.viewmodels.MainViewModel;
import com.passgenerator.R;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link NoteDialogFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NoteDialogFragment extends DialogFragment {

    private TextView titleView;
    private AppCompatEditText noteEditText;
    private Button saveButton;
    private Button cancelButton;
    private MainViewModel viewModel;

    public NoteDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment NoteDialogFragment.
     */
    public static NoteDialogFragment newInstance(String param1) {
        NoteDialogFragment fragment = new NoteDialogFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    final void saveNote() {
        // The dialog closes right after this request whatever the note holds; an empty note field
        // is passed as an empty string.
        this.viewModel.createPassword(this.noteEditText.getText().toString());
        dismiss();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView dereferences viewModel, so it depends on this lookup having run while an
        // activity was attached.
        if (getActivity() != null) {
            this.viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_create_password_dialog, container, false);
        this.noteEditText = inflate.findViewById(R.id.note_et);
        this.titleView = inflate.findViewById(R.id.password_title);
        this.saveButton = inflate.findViewById(R.id.save);
        this.cancelButton = inflate.findViewById(R.id.cancel);
        // The title is read once from the view model's current value; no observer is registered,
        // so later changes to the password do not update it.
        this.titleView.setText(this.viewModel.getGeneratedPassword().getValue());
        this.cancelButton.setOnClickListener(new CancelNoteClickListener(this));
        this.saveButton.setOnClickListener(new SaveNoteClickListener(this));
        return inflate;
    }
}

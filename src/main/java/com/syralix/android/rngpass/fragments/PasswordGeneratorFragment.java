/*
 * Builds a random password from a length field and two option checkboxes, digits and upper case,
 * and offers to save it with a note. The checkbox states, the generated password and the length
 * live in the activity-scoped MainViewModel. Observers wired in onCreateView copy those values
 * into the views, and the checkbox listeners write user changes back, so the state outlives the
 * view. Generation picks one of four character sets from the two flags, clamps the length to 6 to
 * 30, and publishes the result to the view model, whose observer shows it. Saving opens
 * NoteDialogFragment, which reads the same password from the view model.
 */
package com.syralix.android.rngpass.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syralix.android.rngpass.utils.AppUtils;
import com.syralix.android.rngpass.viewmodels.MainViewModel;
import com.passgenerator.R;

import java.security.SecureRandom;
import java.util.Random;

import timber.log.Timber;

/**
 * {@link Fragment} subclass.
 */
public class PasswordGeneratorFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView passwordView;
    private LinearLayout caseLettersLayout;
    private LinearLayout digitsLayout;
    private EditText lengthEdit;
    private AppCompatCheckBox digitsCheckBox;
    private AppCompatCheckBox upperCaseCheckBox;
    private Button generateButton;
    private Button saveButton;
    private MainViewModel viewModel;

    public PasswordGeneratorFragment() {
        // Required empty public constructor
    }

    public static PasswordGeneratorFragment newInstance(String param1) {
        PasswordGeneratorFragment passwordGeneratorFragment = new PasswordGeneratorFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param1", param1);
        passwordGeneratorFragment.setArguments(bundle);
        return passwordGeneratorFragment;
    }

    /**
     * Reads the length field and clamps it to the range 6 to 30, rewriting the field and showing a
     * toast when the input was out of range; for example 45 becomes 30 and 3 becomes 6. Text that
     * does not parse, such as a number too large for an int, is logged and treated as 6 without
     * changing the field.
     */
    private int getPasswordLength() {
        String strLength = this.lengthEdit.getText().toString();
        try {
            int parseInt = Integer.parseInt(strLength);
            if (parseInt > 30) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.error_max_length_pass, Toast.LENGTH_LONG).show();
                }
                this.lengthEdit.setText("30");
                parseInt = 30;
            } else if (parseInt < 6) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.error_min_length_pass, Toast.LENGTH_LONG).show();
                }
                this.lengthEdit.setText("6");
                return 6;
            }
            return parseInt;
        } catch (NumberFormatException e) {
            Timber.e(e);
            return 6;
        }
    }

    final void showNoteDialog() {
        // Nothing has been generated yet, so there is nothing to save; the user gets an error
        // toast instead of the dialog.
        if (TextUtils.isEmpty(this.passwordView.getText())) {
            Toast.makeText(getActivity(), R.string.empty_pass_error, Toast.LENGTH_SHORT).show();
            return;
        }
        this.lengthEdit.clearFocus();
        // The dialog is shown on the child fragment manager and takes its password from the shared
        // view model, not from its arguments.
        NoteDialogFragment noteDialogFragment = NoteDialogFragment.newInstance(NoteDialogFragment.class.getSimpleName());
        noteDialogFragment.show(getChildFragmentManager(), "Password Note");
    }

    /**
     * Writes a new password into the view model's generated password, which the observer from
     * onCreateView shows. An empty length field does nothing.
     */
    final void generatePassword() {
        if (!TextUtils.isEmpty(this.lengthEdit.getText())) {
            boolean digits = this.digitsCheckBox.isChecked();
            boolean upperCase = this.upperCaseCheckBox.isChecked();
            int passwordLength = getPasswordLength();
            String password;
            // With both options set, each character is drawn by SecureRandom from the 62-character
            // set of lower case, digits and upper case; for a length of 8 the loop appends 8
            // characters while counting passwordLength down to 0.
            if (digits && upperCase) {
                Random secureRandom = new SecureRandom();
                StringBuilder stringBuilder = new StringBuilder();
                while (true) {
                    if (passwordLength == 0) {
                        break;
                    }
                    stringBuilder.append("abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(secureRandom.nextInt("abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".length())));
                    passwordLength--;
                }
                password = stringBuilder.toString();
            } else if (digits) {
                password = AppUtils.lowerCaseAndDigits(passwordLength);
            } else if (upperCase) {
                password = AppUtils.lowerAndUpperCase(passwordLength);
            } else {
                this.viewModel.getGeneratedPassword().setValue(AppUtils.lowerCase(passwordLength));
                return;
            }
            this.viewModel.getGeneratedPassword().setValue(password);
        }
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement GeneratorListener, otherwise attaching fails with a
        // RuntimeException; the host reference itself is not kept.
        if (!(context instanceof GeneratorListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Writes each checkbox change into the view model so it outlives the view; the observers in
     * onCreateView echo the value back, and setChecked ignores it because it is unchanged.
     */
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.digits_cb:
                this.viewModel.getDigitsChecked().setValue(isChecked);
                return;
            case R.id.upper_case_cb:
                this.viewModel.getUpperCaseChecked().setValue(isChecked);
                return;
            default:
                return;
        }
    }

    /**
     * Tapping a row layout toggles its checkbox, which in turn fires onCheckedChanged and updates
     * the view model.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.case_letters:
                if (this.upperCaseCheckBox != null) {
                    this.upperCaseCheckBox.setChecked(!this.upperCaseCheckBox.isChecked());
                    return;
                }
                return;
            case R.id.digits:
                if (this.digitsCheckBox != null) {
                    this.digitsCheckBox.setChecked(!this.digitsCheckBox.isChecked());
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * onCreateView reads viewModel without a check, so it assumes this lookup found an activity.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getActivity() != null) {
            this.viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_create_pass, viewGroup, false);
        this.passwordView = inflate.findViewById(R.id.pass_tv);
        this.caseLettersLayout = inflate.findViewById(R.id.case_letters);
        this.digitsLayout = inflate.findViewById(R.id.digits);
        this.lengthEdit = inflate.findViewById(R.id.length_et);
        this.generateButton = inflate.findViewById(R.id.generate);
        this.saveButton = inflate.findViewById(R.id.save);
        this.digitsCheckBox = inflate.findViewById(R.id.digits_cb);
        this.upperCaseCheckBox = inflate.findViewById(R.id.upper_case_cb);
        // The field starts at 6; once the fragment is started, a length already held by the view
        // model overwrites it through the observer below.
        this.lengthEdit.setText("6");
        // These observers are bound to the fragment's lifecycle and receive the current values
        // once it is started, which restores the password, options and length after the view is
        // recreated.
        this.viewModel.getGeneratedPassword().observe(this, value -> this.passwordView.setText(value));
        this.viewModel.getDigitsChecked().observe(this, BooleanCheckBoxObserver.of(this.digitsCheckBox));
        this.viewModel.getUpperCaseChecked().observe(this, BooleanCheckBoxBinder.of(this.upperCaseCheckBox));
        // The length reaches the view model only in onSaveInstanceState, so this restores the
        // value typed before the last save.
        this.viewModel.getLength().observe(this, value -> this.lengthEdit.setText(String.valueOf(value)));
        this.generateButton.setOnClickListener(new GenerateClickListener(this));
        this.caseLettersLayout.setOnClickListener(this);
        this.digitsLayout.setOnClickListener(this);
        this.digitsCheckBox.setOnCheckedChangeListener(this);
        this.upperCaseCheckBox.setOnCheckedChangeListener(this);
        this.saveButton.setOnClickListener(new ShowNoteClickListener(this));
        return inflate;
    }

    public void onDetach() {
        super.onDetach();
    }

    /**
     * Copies the typed length into the view model for the observer in onCreateView to restore; the
     * number is stored as typed, without the 6 to 30 clamp.
     */
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        try {
            this.viewModel.getLength().setValue(Integer.parseInt(this.lengthEdit.getText().toString()));
        } catch (NumberFormatException e) {
            // Empty or invalid length: keep the previously stored value
        }
    }
}

package com.syralix.android.rngpass.viewmodels;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.widget.Toast;

import com.syralix.android.rngpass.App;
import com.syralix.android.rngpass.PasswordRepository;
import com.syralix.android.rngpass.database.model.PasswordEntry;
import com.passgenerator.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public class MainViewModel extends ViewModel
{
	private MutableLiveData<List<PasswordEntry>> passwords;
	private MutableLiveData<PasswordEntry> selectedPassword;
	private MutableLiveData<String> name;
	private int sortMode;
	private MutableLiveData status;
	private MutableLiveData message;
	private MutableLiveData accountName;

	/**
	 * Static: this writes straight to the repository and leaves any cached passwords LiveData
	 * unchanged.
	 */
	public static void saveAll(List<PasswordEntry> passwordList) {
		PasswordRepository.getInstance().deletePasswords(passwordList);
	}

	private void addPassword(PasswordEntry entry) {
		// The value stays null until the repository load posts, so a fresh list is started then.
		List<PasswordEntry> list = (List<PasswordEntry>) getPasswords().getValue();

		if (list == null) {
			list = new ArrayList<PasswordEntry>();
		}

		list.add(entry);
		// setValue must run on the main thread, so createPassword must be called from it.
		getPasswords().setValue(list);
		Toast.makeText(App.getAppContext(), R.string.password_created, Toast.LENGTH_SHORT).show();
	}

	public final MutableLiveData getPasswords() {
		// Created lazily; the repository load starts only on the first call and posts its list
		// later, replacing anything set meanwhile.
		if (passwords == null) {
			passwords = new MutableLiveData();
			// Inside the callback getPasswords() returns this same instance because the field is
			// already set, so no second load starts.
			PasswordRepository.getInstance().loadPasswords()
					.subscribeOn(Schedulers.io())
					.subscribe(list -> getPasswords().postValue((List<PasswordEntry>) list),
							throwable ->   ((Timber) null).e((Throwable) throwable));
		}

		return(passwords);
	}

	public final MutableLiveData getStatus() {
		if (status == null)
			status = new MutableLiveData();

		return status;
	}

	public final MutableLiveData getMessage() {
		if (message == null)
			message = new MutableLiveData();

		return message;
	}

	public final void setSortMode(int mode) {
		sortMode = mode;
	}

	public final int getSortMode() {
		return sortMode;
	}

	/**
	 * Posts the entry as selected and updates it in the repository; the in-memory list is not
	 * changed here.
	 */
	public final void selectPassword(PasswordEntry password) {
		getSelectedPassword().postValue(password);
		PasswordRepository.getInstance().updatePassword(password);
	}

	public final void createPassword(String password) {
		long time = System.currentTimeMillis();
		PasswordEntry newPassword = new PasswordEntry();
		newPassword.setPassword((String) getAccountName().getValue());
		newPassword.setCreatedAt(time);
		newPassword.setNote(password);

		// The repository insert runs before the duplicate check, whatever its outcome.
		PasswordRepository.getInstance().insertPassword(newPassword);

		// contains relies on PasswordEntry's equals, so what counts as a duplicate depends on that
		// definition.
		if (passwords != null &&
				passwords.getValue() != null &&
						passwords.getValue().contains(newPassword))
			Toast.makeText(App.getAppContext(), R.string.password_exists, Toast.LENGTH_SHORT).show();
		 else
			addPassword(newPassword);
	}

	public final MutableLiveData getAccountName() {
		if (accountName == null)
			accountName = new MutableLiveData();

		return accountName;
	}

	public final MutableLiveData getPasswordList() {
		if (name == null)
			name = new MutableLiveData();

		return name;
	}

	public final MutableLiveData getSelectedPassword() {
		if (selectedPassword == null)
			selectedPassword = new MutableLiveData();

		return selectedPassword;
	}
}

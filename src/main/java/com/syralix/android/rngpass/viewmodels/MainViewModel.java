/*
 * Keeps the state of the password screen and the saved password list in LiveData holders, each
 * created the first time its getter is called. The saved list is read from PasswordRepository
 * once, on an io thread, the first time getPasswords is called. After that, createPassword adds to
 * the in-memory list, while deletePasswords and updatePassword change only the repository.
 * createPassword stores whatever value getGeneratedPassword holds at that moment, so that value
 * must be set before a password is saved.
 */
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
	private MutableLiveData<PasswordEntry> updatedPassword;
	private MutableLiveData<Integer> length;
	private int selectedTab;
	private MutableLiveData<Boolean> digitsChecked;
	private MutableLiveData<Boolean> upperCaseChecked;
	private MutableLiveData<String> generatedPassword;

	/**
	 * This method is static and calls the repository only, so the passwords LiveData still holds
	 * the deleted entries.
	 */
	public static void deletePasswords(List<PasswordEntry> passwords) {
		PasswordRepository.getInstance().deletePasswords(passwords);
	}

	private void addPassword(PasswordEntry entry) {
		// This changes the list object the LiveData already holds, then sets it again so that
		// observers are notified. If the load has not finished yet, a new list is started, and a
		// load result posted later replaces it.
		List<PasswordEntry> list = getPasswords().getValue();

		if (list == null) {
			list = new ArrayList<>();
		}

		list.add(entry);
		getPasswords().setValue(list);
		// setValue must run on the main thread, so both addPassword and createPassword must be
		// called from it.
		Toast.makeText(App.getAppContext(), R.string.password_created, Toast.LENGTH_SHORT).show();
	}

	public final MutableLiveData<List<PasswordEntry>> getPasswords() {
		if (passwords == null) {
			passwords = new MutableLiveData<>();
			// Only the first call subscribes. By the time the lambda calls getPasswords(), that
			// call returns the holder created above rather than starting another load.
			PasswordRepository.getInstance().loadPasswords()
					.subscribeOn(Schedulers.io())
					.subscribe(list -> getPasswords().postValue(list),
							throwable -> Timber.e(throwable));
		}

		return passwords;
	}

	public final MutableLiveData<Boolean> getDigitsChecked() {
		if (digitsChecked == null)
			digitsChecked = new MutableLiveData<>();

		return digitsChecked;
	}

	public final MutableLiveData<Boolean> getUpperCaseChecked() {
		if (upperCaseChecked == null)
			upperCaseChecked = new MutableLiveData<>();

		return upperCaseChecked;
	}

	public final void setSelectedTab(int tab) {
		selectedTab = tab;
	}

	public final int getSelectedTab() {
		return selectedTab;
	}

	/**
	 * Posts the edited entry, so that its row is redrawn, and updates it in the repository; the
	 * in-memory list is not changed here.
	 */
	public final void updatePassword(PasswordEntry password) {
		// postValue can be called from any thread, which setValue cannot.
		getUpdatedPassword().postValue(password);
		PasswordRepository.getInstance().updatePassword(password);
	}

	public final void createPassword(String note) {
		// The creation time is stored as epoch milliseconds.
		long time = System.currentTimeMillis();
		PasswordEntry newPassword = new PasswordEntry();
		newPassword.setPassword(getGeneratedPassword().getValue());
		newPassword.setCreatedAt(time);
		newPassword.setNote(note);

		// The insert is sent to the repository before the duplicate check, so it happens in both
		// branches.
		PasswordRepository.getInstance().insertPassword(newPassword);

		// contains relies on PasswordEntry.equals, so what counts as an existing password is
		// decided there.
		if (passwords != null &&
				passwords.getValue() != null &&
						passwords.getValue().contains(newPassword))
			Toast.makeText(App.getAppContext(), R.string.password_exists, Toast.LENGTH_SHORT).show();
		 else
			addPassword(newPassword);
	}

	public final MutableLiveData<String> getGeneratedPassword() {
		if (generatedPassword == null)
			generatedPassword = new MutableLiveData<>();

		return generatedPassword;
	}

	public final MutableLiveData<Integer> getLength() {
		if (length == null)
			length = new MutableLiveData<>();

		return length;
	}

	public final MutableLiveData<PasswordEntry> getUpdatedPassword() {
		if (updatedPassword == null)
			updatedPassword = new MutableLiveData<>();

		return updatedPassword;
	}
}

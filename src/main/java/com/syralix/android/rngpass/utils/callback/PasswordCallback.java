package com.syralix.android.rngpass.utils.callback;

import com.syralix.android.rngpass.database.model.PasswordEntry;

import java.util.List;

/**
 * Listener for the saved list's selection (start, changes, finish) and a row's edit and copy.
 */
public interface PasswordCallback
{
	void onSelectionStarted();

	void onSelectionFinished();

	void onSelectionChanged(List<PasswordEntry> passwords);

	void onEditPassword(PasswordEntry password);

	void onCopyPassword(PasswordEntry password);
}

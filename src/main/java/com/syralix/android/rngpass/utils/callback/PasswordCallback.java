package com.syralix.android.rngpass.utils.callback;

import com.syralix.android.rngpass.database.model.PasswordEntry;

import java.util.List;

/**
 * Listener for password load, single-load and delete results, plus start and finish notifications.
 */
public interface PasswordCallback
{
	void onSelectionStarted();

	void onFinish();

	void onPasswordsLoaded(List<PasswordEntry> passwords);

	void onPasswordLoaded(PasswordEntry password);

	void onPasswordDeleted(PasswordEntry password);
}

/*
 * Stores a passcode as a signature made by KeyStoreSigner and later checks a typed passcode
 * against it. initEncryption generates the key pair on a computation thread, and nothing in this
 * class waits for it before signing or verifying. savePasscode writes the signature to private
 * SharedPreferences, and checkPasscode reads it back from there and passes it to verify.
 */
package com.syralix.android.rngpass.viewmodels;

import android.annotation.SuppressLint;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.Context;

import com.syralix.android.rngpass.utils.KeyStoreSigner;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public class PasscodeViewModel extends AndroidViewModel
{
	/**
	 * The field holds the application context, so it does not keep an Activity alive.
	 */
	@SuppressLint("StaticFieldLeak")
	private Context appContext;
	private KeyStoreSigner passwordEncryptor;

	@SuppressLint("CheckResult")
	public final void initEncryption() {
		// Key pair generation runs asynchronously; a failure is only passed to Timber.e, never to the
		// caller.
		Single.just(appContext)
				.subscribeOn(Schedulers.computation())
				.subscribe(context -> passwordEncryptor.generateKeyPair(context),
						throwable -> Timber.e(throwable));
	}

	/**
	 * Returns true once apply has queued the write, since apply writes to disk asynchronously. Any
	 * of the listed exceptions is logged and gives false.
	 */
	public final boolean savePasscode(String code) {
		try {
			String signature = passwordEncryptor.sign(code);
			// The same file and key names are read in checkPasscode. Changing them in one place
			// only means the saved signature is no longer found.
			appContext.getSharedPreferences("password_generator_prefs", Context.MODE_PRIVATE)
					.edit()
					.putString("encrypted_passcode", signature)
					.apply();
			return true;
		} catch (NoSuchAlgorithmException | IOException | CertificateException
				| InvalidKeyException | SignatureException | UnrecoverableEntryException
				| KeyStoreException exception) {
			Timber.e(exception);
		}

		return false;
	}

	public final Context getContext() {
		return appContext;
	}

	public final boolean checkPasscode(String passcode) {
		try {
			// If nothing was saved, the default value is passed to verify as the stored signature.
			String passcodeKey = appContext.
					getSharedPreferences("password_generator_prefs", Context.MODE_PRIVATE)
					.getString("encrypted_passcode", "");
			// A keystore failure also returns false, so the caller cannot tell it apart from a
			// wrong passcode.
			return passwordEncryptor.verify(passcode, passcodeKey);
		} catch (KeyStoreException | CertificateException | NoSuchAlgorithmException
				| IOException | UnrecoverableEntryException | InvalidKeyException
				| SignatureException exception) {
			Timber.e(exception);
		}

		return false;
	}

	public PasscodeViewModel(Application app)
	{
		super(app);
		appContext = app.getApplicationContext();
		passwordEncryptor = new KeyStoreSigner("password_generator");
	}
}

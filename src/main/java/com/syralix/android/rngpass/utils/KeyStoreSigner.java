/*
 * Signs strings with an RSA private key held in the Android keystore under one alias, and checks
 * such signatures against the certificate of the same entry. generateKeyPair must run first for
 * the alias; until then sign returns null and verify returns false. sign returns the SHA256withRSA
 * signature as Base64 text, and verify decodes that text and checks it against the same input
 * string. Both methods load the keystore afresh on each call and share no state but the alias.
 */
package com.syralix.android.rngpass.utils;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.security.auth.x500.X500Principal;

public class KeyStoreSigner
{
    private static final String TAG = "KeyStoreSigner";
    /**
     * Keystore alias that names the key pair; generateKeyPair also uses it as the common name of
     * the certificate subject.
     */
    private String alias;
    
    public KeyStoreSigner(final String alias) {
        this.alias = alias;
    }
    
    /**
     * Returns the Base64 signature of data, or null when the alias has no entry or the entry holds
     * no private key; keystore and crypto failures propagate as the declared exceptions.
     */
    public final String sign(final String data) throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, SignatureException, UnrecoverableEntryException, CertificateException {
        // getBytes uses the platform default charset, and verify converts the same way, so one
        // string yields the same bytes on both sides.
        final byte[] bytes = data.getBytes();
        final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The AndroidKeyStore must be loaded, here with no parameters, before entries can be read.
        keyStore.load(null);
        final KeyStore.Entry entry = keyStore.getEntry(this.alias, null);
        if (entry == null) {
            Log.w(KeyStoreSigner.TAG, "No key found under alias: " + this.alias);
            Log.w(KeyStoreSigner.TAG, "Exiting signData()...");
            return null;
        }
        // An entry under this alias that is not a private-key entry cannot sign, so null is
        // returned.
        if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
            Log.w(KeyStoreSigner.TAG, "Not an instance of a PrivateKeyEntry");
            Log.w(KeyStoreSigner.TAG, "Exiting signData()...");
            return null;
        }
        final Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(((KeyStore.PrivateKeyEntry)entry).getPrivateKey());
        signature.update(bytes);
        // verify decodes with the same Base64 flag.
        return Base64.encodeToString(signature.sign(), Base64.DEFAULT);
    }
    
    /**
     * Creates an RSA signing key pair inside the Android keystore under the alias; only the public
     * key is logged. The spec class depends on the API level: KeyPairGeneratorSpec before 23 and
     * KeyGenParameterSpec from 23 on.
     */
    public final void generateKeyPair(final Context context) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        final Calendar start = new GregorianCalendar();
        final Calendar end = new GregorianCalendar();
        // Before API 23 the certificate is valid for three years from now.
        end.add(Calendar.YEAR, 3);
        // The AndroidKeyStore provider stores the generated pair in the keystore, where sign and
        // verify look it up by alias.
        final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
        AlgorithmParameterSpec keyGenParameterSpec;
        if (Build.VERSION.SDK_INT < 23) {
            keyGenParameterSpec = new KeyPairGeneratorSpec.Builder(context).setAlias(this.alias).setSubject(new X500Principal("CN=" + this.alias)).setSerialNumber(BigInteger.valueOf(1337L)).setStartDate(start.getTime()).setEndDate(end.getTime()).build();
        }
        else {
            // The SHA-256 digest and PKCS1 padding must match "SHA256withRSA" in sign and verify,
            // or initSign and initVerify will reject the key.
            keyGenParameterSpec = new KeyGenParameterSpec.Builder(this.alias, KeyProperties.PURPOSE_SIGN).setCertificateSubject(new X500Principal("CN=" + this.alias)).setDigests("SHA-256").setSignaturePaddings("PKCS1").setCertificateSerialNumber(BigInteger.valueOf(1337L)).build();
        }
        generator.initialize(keyGenParameterSpec);
        final KeyPair keyPair = generator.generateKeyPair();
        Log.d(KeyStoreSigner.TAG, "Public Key is: " + keyPair.getPublic().toString());
    }
    
    /**
     * Returns true only when encodedSignature decodes as Base64 and is a valid SHA256withRSA
     * signature of data under the certificate of this alias; a null or malformed signature, a
     * missing entry or a non-private-key entry gives false.
     */
    public final boolean verify(final String data, final String encodedSignature) throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, SignatureException, UnrecoverableEntryException, CertificateException {
        final byte[] bytes = data.getBytes();
        if (encodedSignature == null) {
            Log.w(KeyStoreSigner.TAG, "Invalid signature.");
            Log.w(KeyStoreSigner.TAG, "Exiting verifyData()...");
            return false;
        }
        byte[] signatureBytes;
        try {
            // Decoding runs before the keystore is touched, so malformed input returns false
            // early.
            signatureBytes = Base64.decode(encodedSignature, Base64.DEFAULT);
        }
        catch (IllegalArgumentException ex) {
            return false;
        }
        final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        final KeyStore.Entry entry = keyStore.getEntry(this.alias, null);
        if (entry == null) {
            Log.w(KeyStoreSigner.TAG, "No key found under alias: " + this.alias);
            Log.w(KeyStoreSigner.TAG, "Exiting verifyData()...");
            return false;
        }
        if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
            Log.w(KeyStoreSigner.TAG, "Not an instance of a PrivateKeyEntry");
            return false;
        }
        final Signature signature = Signature.getInstance("SHA256withRSA");
        // Verification uses the public key in the entry's certificate, the counterpart of the
        // private key that sign uses.
        signature.initVerify(((KeyStore.PrivateKeyEntry)entry).getCertificate());
        signature.update(bytes);
        return signature.verify(signatureBytes);
    }
}

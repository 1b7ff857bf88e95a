package com.syralix.android.rngpass.utils;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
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

/**
 * Signs and verifies strings with an RSA key pair kept in AndroidKeyStore under alias.
 */
public class KeyStoreSigner
{
    private static final String TAG;
    private String alias;
    
    static {
        TAG = "a";
    }
    
    public KeyStoreSigner(final String alias) {
        this.alias = alias;
    }
    
    /**
     * getBytes uses the platform default charset, so sign and verify must run with the same one.
     * Returns null when the alias has no entry or the entry is not a private key.
     */
    public final String sign(final String s) throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, SignatureException, UnrecoverableEntryException, CertificateException {
        final byte[] bytes = s.getBytes();
        final KeyStore instance = KeyStore.getInstance("AndroidKeyStore");
        // The AndroidKeyStore must be loaded, with null, before any entry can be read.
        instance.load(null);
        final KeyStore.Entry entry = instance.getEntry(this.alias, null);
        if (entry == null) {
            Log.w(KeyStoreSigner.TAG, "No key found under alias: " + this.alias);
            Log.w(KeyStoreSigner.TAG, "Exiting signData()...");
            return null;
        }
        if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
            Log.w(KeyStoreSigner.TAG, "Not an instance of a PrivateKeyEntry");
            Log.w(KeyStoreSigner.TAG, "Exiting signData()...");
            return null;
        }
        final Signature instance2 = Signature.getInstance("SHA256withRSA");
        instance2.initSign(((KeyStore.PrivateKeyEntry)entry).getPrivateKey());
        instance2.update(bytes);
        // Base64 flag 0 is DEFAULT; verify decodes with the same flag.
        return Base64.encodeToString(instance2.sign(), 0);
    }
    
    public final void generateKeyPair(final Context context) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        final Calendar instance = new GregorianCalendar();
        final Calendar instance2 = new GregorianCalendar();
        // Calendar field 1 is YEAR, so before API 23 the certificate is valid for three years from
        // now.
        instance2.add(1, 3);
        final KeyPairGenerator instance3 = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
        AlgorithmParameterSpec keyGenParameterSpec;
        if (Build.VERSION.SDK_INT < 23) {
            keyGenParameterSpec = new KeyPairGeneratorSpec.Builder(context).setAlias(this.alias).setSubject(new X500Principal("CN=" + this.alias)).setSerialNumber(BigInteger.valueOf(1337L)).setStartDate(instance.getTime()).setEndDate(instance2.getTime()).build();
        }
        else {
            // Purpose 4 is signing. The SHA-256 digest and PKCS1 padding must match
            // "SHA256withRSA" in sign and verify, or initSign and initVerify will reject the key.
            keyGenParameterSpec = new KeyGenParameterSpec.Builder(this.alias, 4).setCertificateSubject(new X500Principal("CN=" + this.alias)).setDigests("SHA-256").setSignaturePaddings("PKCS1").setCertificateSerialNumber(BigInteger.valueOf(1337L)).build();
        }
        instance3.initialize(keyGenParameterSpec);
        final KeyPair generateKeyPair = instance3.generateKeyPair();
        Log.d(KeyStoreSigner.TAG, "Public Key is: " + generateKeyPair.getPublic().toString());
    }
    
    /**
     * Returns false, without throwing, for a null signature, bad Base64, a missing key or the
     * wrong entry type. Keystore and crypto failures still throw.
     */
    public final boolean verify(final String s, final String s2) throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, SignatureException, UnrecoverableEntryException, CertificateException {
        final byte[] bytes = s.getBytes();
        if (s2 == null) {
            Log.w(KeyStoreSigner.TAG, "Invalid signature.");
            Log.w(KeyStoreSigner.TAG, "Exiting verifyData()...");
            return false;
        }
        byte[] decode;
        try {
            decode = Base64.decode(s2, 0);
        }
        catch (IllegalArgumentException ex) {
            return false;
        }
        final KeyStore instance = KeyStore.getInstance("AndroidKeyStore");
        instance.load(null);
        final KeyStore.Entry entry = instance.getEntry(this.alias, null);
        if (entry == null) {
            Log.w(KeyStoreSigner.TAG, "No key found under alias: " + this.alias);
            Log.w(KeyStoreSigner.TAG, "Exiting verifyData()...");
            return false;
        }
        if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
            Log.w(KeyStoreSigner.TAG, "Not an instance of a PrivateKeyEntry");
            return false;
        }
        final Signature instance2 = Signature.getInstance("SHA256withRSA");
        // Verification uses the public key in the entry's certificate.
        instance2.initVerify(((KeyStore.PrivateKeyEntry)entry).getCertificate());
        instance2.update(bytes);
        return instance2.verify(decode);
    }
}

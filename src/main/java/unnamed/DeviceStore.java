/*
 * Keeps small string values in shared preferences, sealed with an AES-GCM key held in the Android
 * Keystore under one fixed alias. Values are sealed by encrypt and opened by readValue through
 * decrypt. Both get the key from getOrCreateKey, which creates it on first use. When a value
 * cannot be opened or sealed, reset deletes the key and wipes every preference, so the next call
 * starts with a fresh key. readValue and setPendingToken serialize on one static lock shared by
 * all instances.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class DeviceStore {
    private static final String KEYSTORE = "AndroidKeyStore";
    private static final String KEY_ALIAS = "talmelia.device";
    private static final String PREFERENCES_NAME = "talmelia_device";
    private static final String PENDING_TOKEN_KEY = "pending_token";
    /**
     * Static, so it orders reads and writes across every instance in the process, not just one
     * object.
     */
    public static final Object lock = new Object();
    public final int kind;
    public final SharedPreferences prefs;

    // Kind 1 backs the messaging app-id store; any other kind is the device store.
    public DeviceStore(Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1: {
                SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0);
                this.prefs = sharedPreferences;
                File noBackupFilesDir = context.getNoBackupFilesDir();
                File file = new File(noBackupFilesDir, "com.google.android.gms.appid-no-backup");
                // The marker lives in the no-backup directory, so it is absent on first launch and
                // after a restore. Creating it means the wipe below runs at most once.
                if (!file.exists()) {
                    try {
                        // A missing marker file after a restore means the stored state is stale.
                        if (file.createNewFile()) {
                            boolean empty;
                            synchronized (this) {
                                empty = sharedPreferences.getAll().isEmpty();
                            }
                            // On a first launch with empty preferences, the marker is created and
                            // nothing is cleared.
                            if (!empty) {
                                Log.i("FirebaseMessaging", "App restored, clearing state");
                                synchronized (this) {
                                    sharedPreferences.edit().clear().commit();
                                }
                            }
                        }
                    } catch (IOException e) {
                        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                            Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.getMessage());
                        }
                    }
                }
                return;
            }
            default: {
                SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, 0);
                this.prefs = sharedPreferences;
                return;
            }
        }
    }

    /**
     * Builds the preference key for a token entry. For example, sender "123" and scope "*" give
     * "123|T|*|*".
     */
    public static String tokenKey(String sender, String scope) {
        return new StringBuilder(sender).append("|T|").append(scope).append("|*").toString();
    }

    /**
     * Returns null both when the key is absent and when the stored value cannot be opened. In the
     * second case reset has already cleared every preference, not only this entry.
     */
    public String readValue(String str) {
        synchronized (lock) {
            String string = this.prefs.getString(str, null);
            if (string == null) {
                return null;
            }
            string = decrypt(string);
            if (string == null) {
                reset();
                return string;
            }
            return string;
        }
    }

    /**
     * Stores the result of a PendingTokenTask under the pending-token key. The key is removed
     * instead when the input is null or when the task yields null twice.
     */
    public void setPendingToken(String str) {
        synchronized (lock) {
            String futureResult = null;
            if (str != null) {
                PendingTokenTask task = new PendingTokenTask(this, str);
                Object tokenObtainFuture = task.tokenObtainFuture();
                // Sealing failed: start over with a new key and try once more.
                if (tokenObtainFuture == null) {
                    reset();
                    tokenObtainFuture = task.tokenObtainFuture();
                }
                futureResult = (String) tokenObtainFuture;
            }
            // commit writes synchronously, so the change is on disk before the lock is released.
            SharedPreferences.Editor edit = this.prefs.edit();
            if (futureResult == null) {
                edit.remove(PENDING_TOKEN_KEY);
            } else {
                edit.putString(PENDING_TOKEN_KEY, futureResult);
            }
            edit.commit();
        }
    }

    /**
     * Deleting the alias makes the next getOrCreateKey generate a new key. Clearing preferences
     * drops values sealed with the old key, which could no longer be opened. A failure to delete
     * is only logged, and preferences are still cleared.
     */
    public void reset() {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEYSTORE);
            keyStore.load(null);
            keyStore.deleteEntry(KEY_ALIAS);
        } catch (Exception e) {
            String str = "Talmelia";
            Log.w(str, "the device store could not drop its Keystore key (" + e.getClass().getSimpleName() + ")");
        }
        this.prefs.edit().clear().commit();
        Log.w("Talmelia", "the device store started over with a new Keystore key");
    }

    public static String encrypt(String str) {
        try {
            Cipher instance = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 1 is encrypt. The Keystore picks a random IV, which is read back below.
            instance.init(1, getOrCreateKey());
            byte[] iv = instance.getIV();
            byte[] bytes = str.getBytes(CharsetConstants.UTF_8);
            byte[] bytes2 = instance.doFinal(bytes);
            // Output layout: IV followed by ciphertext.
            byte[] copyOf = Arrays.copyOf(iv, iv.length + bytes2.length);
            System.arraycopy(bytes2, 0, copyOf, iv.length, bytes2.length);
            // Flag 2 omits line breaks. A 5-byte value gives 12 IV bytes, 5 ciphertext bytes and a
            // 16-byte tag, 33 bytes in all, encoded as 44 characters.
            return Base64.encodeToString(copyOf, 2);
        } catch (Exception e) {
            Log.w("Talmelia", "the device store could not seal a value (" + e.getClass().getSimpleName() + ")");
            // Callers see null on any failure, including a missing or unusable key.
            return null;
        }
    }

    public static SecretKey getOrCreateKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, CertificateException {
        String str = KEYSTORE;
        KeyStore instance = KeyStore.getInstance(str);
        instance.load(null);
        KeyStore.Entry entry = instance.getEntry(KEY_ALIAS, null);
        KeyStore.SecretKeyEntry secretKeyEntry = null;
        // If the alias holds some other entry type, or nothing, a new key is generated.
        if (entry instanceof KeyStore.SecretKeyEntry) {
            secretKeyEntry = (KeyStore.SecretKeyEntry) entry;
        }
        if (secretKeyEntry != null) {
            SecretKey secretKey = secretKeyEntry.getSecretKey();
            return secretKey;
        }
        KeyGenerator instance2 = KeyGenerator.getInstance("AES", str);
        // Purposes 3 allow both encryption and decryption. Generating under the alias also stores
        // the key, so later calls find it.
        instance2.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, 3).setBlockModes(new String[]{"GCM"}).setEncryptionPaddings(new String[]{"NoPadding"}).setKeySize(256).build());
        return instance2.generateKey();
    }

    public static String decrypt(String str) {
        try {
            byte[] decode = Base64.decode(str, 2);
            Cipher instance = Cipher.getInstance("AES/GCM/NoPadding");
            // The first 12 bytes are the IV.
            instance.init(2, getOrCreateKey(), new GCMParameterSpec(128, decode, 0, 12));
            byte[] doFinal = instance.doFinal(decode, 12, decode.length - 12);
            return new String(doFinal, CharsetConstants.UTF_8);
        } catch (Exception e) {
            Log.w("Talmelia", "the device store could not open a value (" + e.getClass().getSimpleName() + ")");
            return null;
        }
    }

    @Override
    public String toString() {
        // Only kind 0 gets the fixed name; kind 1 and other kinds fall back to the default Object
        // form.
        switch (kind) {
            case 0:
                return "DeviceStore";
            default:
                return super.toString();
        }
    }
}

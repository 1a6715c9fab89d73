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
import android.security.keystore.KeyProperties;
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
                SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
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
                this.prefs = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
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
    public String readValue(String key) {
        synchronized (lock) {
            String value = this.prefs.getString(key, null);
            if (value == null) {
                return null;
            }
            value = decrypt(value);
            if (value == null) {
                reset();
                return value;
            }
            return value;
        }
    }

    /**
     * Stores the result of a PendingTokenTask under the pending-token key. The key is removed
     * instead when the input is null or when the task yields null twice.
     */
    public void setPendingToken(String token) {
        synchronized (lock) {
            String futureResult = null;
            if (token != null) {
                PendingTokenTask task = new PendingTokenTask(this, token);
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
            Log.w("Talmelia", "the device store could not drop its Keystore key (" + e.getClass().getSimpleName() + ")");
        }
        this.prefs.edit().clear().commit();
        Log.w("Talmelia", "the device store started over with a new Keystore key");
    }

    public static String encrypt(String value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The Keystore picks a random IV, which is read back below.
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey());
            byte[] iv = cipher.getIV();
            byte[] sealed = cipher.doFinal(value.getBytes(CharsetConstants.UTF_8));
            // Output layout: IV followed by ciphertext.
            byte[] output = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, output, iv.length, sealed.length);
            // NO_WRAP omits line breaks. A 5-byte value gives 12 IV bytes, 5 ciphertext bytes and a
            // 16-byte tag, 33 bytes in all, encoded as 44 characters.
            return Base64.encodeToString(output, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.w("Talmelia", "the device store could not seal a value (" + e.getClass().getSimpleName() + ")");
            // Callers see null on any failure, including a missing or unusable key.
            return null;
        }
    }

    public static SecretKey getOrCreateKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance(KEYSTORE);
        keyStore.load(null);
        KeyStore.Entry entry = keyStore.getEntry(KEY_ALIAS, null);
        KeyStore.SecretKeyEntry secretKeyEntry = null;
        // If the alias holds some other entry type, or nothing, a new key is generated.
        if (entry instanceof KeyStore.SecretKeyEntry) {
            secretKeyEntry = (KeyStore.SecretKeyEntry) entry;
        }
        if (secretKeyEntry != null) {
            return secretKeyEntry.getSecretKey();
        }
        KeyGenerator generator = KeyGenerator.getInstance("AES", KEYSTORE);
        // The key serves both encryption and decryption. Generating under the alias also stores
        // the key, so later calls find it.
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(new String[]{"GCM"}).setEncryptionPaddings(new String[]{"NoPadding"}).setKeySize(256).build());
        return generator.generateKey();
    }

    public static String decrypt(String sealed) {
        try {
            byte[] data = Base64.decode(sealed, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The first 12 bytes are the IV.
            cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(), new GCMParameterSpec(128, data, 0, 12));
            return new String(cipher.doFinal(data, 12, data.length - 12), CharsetConstants.UTF_8);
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

/*
 * Checks that DeviceStore seals preference values with AES-GCM under a key in the Android
 * keystore, reads them back, removes them on null and resets on failure. It also checks that
 * starting MainActivity clears restored app-id preferences on the first start only. setUp installs
 * the keystore provider and loads it, so the tests can fetch or delete the store's key entry.
 */
package unnamed;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.SharedPreferences;
import app.talmelia.android.MainActivity;
import java.security.KeyStore;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import standin.AndroidKeyStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class DeviceStoreTest {
    Application ctx = RuntimeEnvironment.getApplication();
    DeviceStore store = new DeviceStore(ctx, 0);
    KeyStore keys;

    @Before public void setUp() throws Exception {
        // Must run before KeyStore.getInstance, so that the "AndroidKeyStore" type can be found.
        AndroidKeyStoreStandIn.install();
        keys = KeyStore.getInstance("AndroidKeyStore");
        keys.load(null);
    }

    @Test // a value is sealed with AES-GCM (IV, text, tag) under the Keystore key, opened, cleared
    public void sealsAndOpens() throws Exception {
        store.setPendingToken("token");
        byte[] raw = Base64.getDecoder().decode(store.prefs.getString("pending_token", null));
        // 12-byte IV, 5 bytes of "token", 16-byte tag: 33 bytes in all.
        assertEquals(12 + 5 + 16, raw.length);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Decrypts independently of DeviceStore: a 128-bit tag, with the IV taken from the first
        // 12 bytes and the ciphertext from the rest.
        cipher.init(Cipher.DECRYPT_MODE, (SecretKey) keys.getKey("talmelia.device", null), new GCMParameterSpec(128, raw, 0, 12));
        assertEquals("token", new String(cipher.doFinal(raw, 12, raw.length - 12), UTF_8));
        // A fresh instance reads the value too, so nothing depends on in-memory state.
        assertEquals("token", new DeviceStore(ctx, 0).readValue("pending_token"));
        store.setPendingToken(null);
        assertFalse(store.prefs.contains("pending_token"));
    }

    @Test // a value that can't be opened (its key lost) resets the whole store
    public void unopenableValueResets() throws Exception {
        store.setPendingToken("token");
        store.prefs.edit().putString("device_key", DeviceStore.encrypt("dev1")).commit();
        // With the key deleted, neither stored value can be decrypted any more.
        keys.deleteEntry("talmelia.device");
        assertNull(store.readValue("device_key"));
        // One failed read empties every entry, not only the one that was asked for.
        assertTrue(store.prefs.getAll().isEmpty());
        // After the reset, a new write and read succeed again.
        store.setPendingToken("next");
        assertEquals("next", store.readValue("pending_token"));
    }

    @Test // the app's start clears restored app-id state on the first start only
    public void appIdStoreClearsRestoredStateOnce() {
        SharedPreferences prefs = ctx.getSharedPreferences("com.google.android.gms.appid", 0);
        // Stands in for state restored from a backup, present before the first start.
        prefs.edit().putString("1|T|*|*", "restored").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(prefs.getAll().isEmpty());
        // Written after the first start, so the second start must leave it in place.
        prefs.edit().putString("1|T|*|*", "new").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("new", prefs.getString("1|T|*|*", null));
    }
}

/*
 * Covers three crypto helpers under Robolectric: SecureRandomUtil in its platform and CTR modes,
 * and EncryptedStringCache over shared preferences with and without stored key parts. It also
 * covers KeyStoreLoader, which loads a key store from the module's cached file and keeps it as a
 * singleton. Each test prepares preferences, static flags or files first, then constructs the
 * helper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.security.KeyStore;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Random bytes, the encrypted string cache and the key store loader. */
@RunWith(RobolectricTestRunner.class)
public class CryptoJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void randomBytesFromThePlatformAndFromTheCtrGenerator() {
        byte[] platform = SecureRandomUtil.randomBytes(32);
        assertEquals(32, platform.length);
        // Two 32-byte draws must differ; equal output would mean the source is not random.
        assertFalse(Arrays.equals(platform, SecureRandomUtil.randomBytes(32)));
        // useCtrRandom is a static switch, so the finally block restores false to keep other tests
        // on the platform generator.
        SecureRandomUtil.useCtrRandom = true;
        try {
            byte[] ctr = SecureRandomUtil.randomBytes(24);
            assertEquals(24, ctr.length);
            // The CTR output must not be left as all zero bytes.
            assertFalse(Arrays.equals(ctr, new byte[24]));
            // randomString(16) is expected to return 32 characters, two per requested byte.
            assertEquals(32, SecureRandomUtil.randomString(16).length());
        } finally {
            SecureRandomUtil.useCtrRandom = false;
        }
    }

    @Test
    public void cacheReadsPlainValuesWithoutAKey() {
        // commit writes synchronously, so the value is in place before the cache opens the file.
        context.getSharedPreferences("plain", Context.MODE_PRIVATE).edit().putString("token", "abc").commit();
        EncryptedStringCache cache = new EncryptedStringCache(context, "plain");
        // No key parts are stored, so the cache reports itself unencrypted and returns values as
        // stored.
        assertFalse(cache.encrypted);
        assertEquals("abc", cache.getString("token", "none"));
        assertEquals("none", cache.getString("missing", "none"));
        // toString must not throw on an unencrypted cache.
        cache.toString();
    }

    @Test
    public void cacheWithAKeyBuildsItAndFallsBackOnUnreadableValues() {
        // The four key parts sit under hidden names, all "" at run time.
        context.getSharedPreferences("sealed", Context.MODE_PRIVATE).edit()
                .putString("", "00112233445566778899aabbccddeeff")
                .putString("token", "01ff").commit();
        // The stored key parts make the cache encrypted and give it an AES secret key.
        EncryptedStringCache cache = new EncryptedStringCache(context, "sealed");
        assertTrue(cache.encrypted);
        assertNotNull(cache.secretKey);
        assertEquals("AES", cache.secretKey.getAlgorithm());
        assertEquals("none", cache.getString("missing", "none"));
        // "01ff" does not decrypt under the key, so the default "none" is returned instead of an
        // error.
        assertEquals("none", cache.getString("token", "none"));
    }

    @Test
    public void keyStoreLoaderPrefersTheCachedFileAndKeepsOneInstance() throws Exception {
        // An empty in-memory key store of the default type gets one certificate entry from
        // NetworkJobsTest.cert().
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        ks.load(null, null);
        ks.setCertificateEntry("test", NetworkJobsTest.cert());
        // The key store is saved to ModuleFileManager's cached file with an empty password, so the
        // loader finds it there.
        try (FileOutputStream out = new FileOutputStream(ModuleFileManager.cachedFile(context))) {
            ks.store(out, "".toCharArray());
        }
        // Clearing the static instance forces get to load again instead of returning one from an
        // earlier test.
        KeyStoreLoader.instance = null;
        LoadedKeyStore loaded = KeyStoreLoader.get(context);
        assertTrue(loaded.keyStore.containsAlias("test"));
        // A second get must return the same LoadedKeyStore object.
        assertSame(loaded, KeyStoreLoader.get(context));
    }
}

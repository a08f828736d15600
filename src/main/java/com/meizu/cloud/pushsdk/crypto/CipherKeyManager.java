/*
 * Keeps a per-install AES key, and a copy of it wrapped with a server-supplied public key, in
 * shared preferences so callers can encrypt payloads with AES and send the wrapped key alongside.
 * init builds the single instance once, and getInstance fails until then. The constructor first
 * loads any stored keys. With no AES key it loads the cached public key, or clears the prefs file,
 * downloads the key over HTTP, caches it and reloads it, and then generates and wraps a new AES
 * key. When only the wrapped copy is missing it re-wraps the existing key. After that, encrypt and
 * the getters read the in-memory fields.
 */
package com.meizu.cloud.pushsdk.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.He72594ad;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class CipherKeyManager {

    /**
     * Set only by init; stays null until init runs, and getInstance checks it.
     */
    private static CipherKeyManager instance = null;
    private PublicKey publicKey;
    /**
     * Raw bytes of a separately persisted value; null until loadKeys finds one or setStoredValue
     * is called.
     */
    private byte[] storedValue;
    /**
     * Wrapped AES key as raw bytes; the field below holds its Base64 text bytes, which is the form
     * persisted and handed out.
     */
    private byte[] encryptedKey;
    private byte[] encryptedKeyEncoded;
    /**
     * 16 bytes when generated here; loaded from its Base64 form in prefs, which the next field
     * keeps.
     */
    private byte[] aesKey;
    private byte[] aesKeyEncoded;
    /**
     * Holds the key material and stored value; the next handle holds only the cached public key,
     * so the clear() below can drop keys without the code touching publicKeyPrefs.
     */
    private final SharedPreferences prefs;
    private final SharedPreferences publicKeyPrefs;
    private long timestamp = 0;

    private CipherKeyManager(Context context) {
        prefs = context.getSharedPreferences(He72594ad._se_v1("").intern(),
                Context.MODE_PRIVATE);
        publicKeyPrefs = context.getSharedPreferences(He72594ad._se_v1("").intern(),
                Context.MODE_PRIVATE);
        int prev = Integer.parseInt(prefs.getString(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern()));
        long ts = prefs.getLong(He72594ad._se_v1("").intern(), 0);

        // Must run before the branch below, which decides what to create from the fields loadKeys
        // fills.
        loadKeys();

        // Without a stored AES key a new one is generated and wrapped with the RSA public key,
        // fetching that public key from the server first if none is cached.
        if (aesKey == null || aesKey.length == 0) {
            if ((publicKey = loadPublicKey(context)) != null) {
                createKeys();
            } else {
                // No public key means any stored AES key or wrapped key cannot be paired with one,
                // so everything in the prefs file is dropped before fetching.
                prefs.edit()
                        .clear()
                        .apply();
                // An IOException from the download is only printed; publicKey stays null, no AES
                // key is created, and encrypt returns null for this instance.
                try {
                    fetchPublicKey();
                    if ((publicKey = loadPublicKey(context)) != null) {
                        createKeys();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (encryptedKey == null || encryptedKey.length == 0) {
            if ((publicKey = loadPublicKey(context)) != null) {
                encryptAesKey();
            }
        }
    }

    /**
     * Throws IllegalStateException until init has been called at least once.
     */
    public static CipherKeyManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(He72594ad._se_v1("").intern());
        }
        return instance;
    }

    /**
     * Reads one byte at a time until read returns -1, then decodes with the platform default
     * charset; returns null if reading throws.
     */
    private String readStream(InputStream is) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        String result = null;
        try {
            while (true) {
                int value = is.read();
                if (value == -1) {
                    break;
                }
                os.write(value);
            }
            result = os.toString();
        } catch (IOException ioex) {
        } finally {
            try {
                os.close();
            } catch (IOException ioex) {
            }
        }

        return result;
    }

    private static final Object lock = new Object();

    /**
     * Only the first call constructs; later calls, even with another Context, return without
     * effect.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CipherKeyManager(context);
                }
            }
        }
    }

    /**
     * Expects Base64 (no line wraps) of an X.509 SubjectPublicKeyInfo encoding; returns null when
     * nothing is cached or KeyFactory rejects the algorithm or encoding.
     */
    private PublicKey loadPublicKey(Context context) {
        logDebug(He72594ad._se_v1("").intern());
        String keyString = publicKeyPrefs.getString(He72594ad._se_v1("").intern(), "");
        if (!TextUtils.isEmpty(keyString)) {
            try {
                byte[] encoded = Base64.decode(keyString, Base64.NO_WRAP);
                KeyFactory kf = KeyFactory.getInstance(He72594ad._se_v1("").intern());
                return kf.generatePublic(new X509EncodedKeySpec(encoded));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private void logDebug(String message) {
        DebugLogger.d(He72594ad._se_v1("").intern(), message);
    }

    private void logError(String message) {
        DebugLogger.e(He72594ad._se_v1("").intern(), message);
    }

    /**
     * A malformed URL returns silently, leaving no cached key. The status code is only logged; an
     * error status can make getInputStream throw an IOException, which reaches the constructor.
     */
    private void fetchPublicKey() throws IOException {
        URL url;
        try {
            url = new URL(He72594ad._se_v1("").intern());
        } catch (MalformedURLException exc) {
            return;
        }

        HttpURLConnection c = null;

        try {
            c = (HttpURLConnection) url.openConnection();
            c.setDoInput(true);
            c.setUseCaches(false);

            // A rejected method is printed and the request goes ahead with the connection's
            // default method.
            try {
                c.setRequestMethod(He72594ad._se_v1("").intern());
            } catch (ProtocolException e) {
                e.printStackTrace();
            }

            c.setRequestProperty(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());

            InputStream is = null;
            try {
                int status = c.getResponseCode();
                logDebug(He72594ad._se_v1("").intern() + status);
                is = c.getInputStream();

                if (is != null) {
                    String response = readStream(is);
                    logDebug(He72594ad._se_v1("").intern() + response);
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            // Only a response whose integer field equals 200 caches the key. A
                            // missing field throws JSONException, which the catch below logs.
                            // apply() updates the in-memory prefs at once, so the constructor's
                            // reload sees the key before the disk write finishes.
                            if (jsonResponse.getInt(He72594ad._se_v1("").intern()) == 200) {
                                String key = jsonResponse.getString(He72594ad._se_v1("").intern());
                                SharedPreferences.Editor editor = publicKeyPrefs.edit();
                                editor.putString(He72594ad._se_v1("").intern(), key);
                                editor.apply();
                            }
                        } catch (Exception exc) {
                            logError(He72594ad._se_v1("").intern() + exc.getMessage());
                        }
                    }
                }
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ex) {
                    }
                }
            }
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }

    }

    /**
     * Any entry that is absent or empty leaves its field unchanged, so aesKey stays null and the
     * constructor creates a new key.
     */
    private void loadKeys() {
        logDebug(He72594ad._se_v1("").intern());
        String storedkeytext = prefs.getString(He72594ad._se_v1("").intern(),
                "");
        logDebug(He72594ad._se_v1("").intern() + storedkeytext);

        if (!TextUtils.isEmpty(storedkeytext)) {
            storedValue = storedkeytext.getBytes();
        }

        String encryptedKeyEncodedString = prefs.getString(He72594ad._se_v1("").intern(),
                "");
        logDebug(He72594ad._se_v1("").intern() + encryptedKeyEncodedString);
        if (!TextUtils.isEmpty(encryptedKeyEncodedString)) {
            encryptedKeyEncoded = encryptedKeyEncodedString.getBytes();
            encryptedKey = Base64.decode(encryptedKeyEncoded, Base64.NO_WRAP);
        }
        String aesKeyEncodedString = prefs.getString(He72594ad._se_v1("").intern(),
                "");
        logDebug(He72594ad._se_v1("").intern());
        if (!TextUtils.isEmpty(aesKeyEncodedString)) {
            aesKeyEncoded = aesKeyEncodedString.getBytes();
            aesKey = Base64.decode(aesKeyEncoded, Base64.NO_WRAP);
            logDebug(He72594ad._se_v1("").intern());
        }
    }

    /**
     * Order matters: encryptAesKey wraps whatever aesKey holds, so the new key must exist first.
     */
    private void createKeys() {
        generateAesKey();
        encryptAesKey();
    }

    /**
     * A 128-bit key is 16 bytes; Base64 without wrapping gives ceil(16/3)=6 groups, that is 24
     * characters ending in "==". Any exception is printed and leaves the previous fields as they
     * were.
     */
    private void generateAesKey() {
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance(He72594ad._se_v1("").intern());
            keyGen.init(128);
            SecretKey key = keyGen.generateKey();
            aesKey = key.getEncoded();
            aesKeyEncoded = Base64.encode(aesKey, Base64.NO_WRAP);
            logDebug(He72594ad._se_v1("").intern());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(He72594ad._se_v1("").intern(), new String(aesKeyEncoded));
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypts aesKey under publicKey and persists the Base64 text. On any checked crypto failure
     * it prints the error and keeps encryptedKey and encryptedKeyEncoded unchanged, so
     * getEncryptedKeyEncoded can return null.
     */
    private void encryptAesKey() {
        Cipher rsaCipher = null;
        try {
            rsaCipher = Cipher.getInstance(He72594ad._se_v1("").intern());
            rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encryptedKey = rsaCipher.doFinal(aesKey);
            encryptedKeyEncoded = Base64.encode(encryptedKey, Base64.NO_WRAP);
            logDebug(He72594ad._se_v1("").intern() + new String(encryptedKeyEncoded));
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(He72594ad._se_v1("").intern(), new String(encryptedKeyEncoded));
            editor.apply();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites both the in-memory bytes and the persisted string; the bytes use the platform
     * default charset, and a null value throws NullPointerException.
     */
    public void setStoredValue(String value) {
        storedValue = value.getBytes();
        SharedPreferences.Editor editor = prefs.edit();
        String val = new String(storedValue);
        editor.putString(He72594ad._se_v1("").intern(), val);
        editor.apply();
    }

    /**
     * Returns null when no AES key exists, the message is null or empty, or the cipher setup or
     * encryption throws; otherwise it returns the raw ciphertext, not Base64.
     */
    public byte[] encrypt(byte[] message) {

        if (aesKey == null || aesKey.length == 0) {
            logError(He72594ad._se_v1("").intern());
            return null;
        }

        if (message == null || message.length == 0) {
            logError(He72594ad._se_v1("").intern());
            return null;
        }

        logDebug(He72594ad._se_v1("").intern() + new String(Base64.encode(message, Base64.NO_WRAP)));
        logDebug(He72594ad._se_v1("").intern());

        try {
            Cipher cipher = Cipher.getInstance(He72594ad._se_v1("").intern());
            SecretKeySpec key = new SecretKeySpec(aesKey, He72594ad._se_v1("").intern());
            IvParameterSpec iv = new IvParameterSpec(aesKey);
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);

            byte[] encrypted = cipher.doFinal(message);
            logDebug(He72594ad._se_v1("").intern() + new String(Base64.encode(encrypted, Base64.NO_WRAP)));
            logDebug(He72594ad._se_v1("").intern());
            return encrypted;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the field itself, so a caller that changes the array changes this instance's copy
     * too.
     */
    public byte[] getEncryptedKeyEncoded() {
        return encryptedKeyEncoded;
    }

    /**
     * Null until a value was loaded from prefs or set through setStoredValue.
     */
    public byte[] getStoredValue() {
        return storedValue;
    }
}

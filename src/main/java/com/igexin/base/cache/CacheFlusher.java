/*
 * Periodically writes buffered log lines from registered FileLogger objects into per-file
 * encrypted files. A single shared instance owns a one-thread scheduler that calls run every five
 * seconds. run picks loggers whose buffer is full or whose interval has passed and hands each one
 * to writeBuffer. writeBuffer drains the buffer, locks the target file and appends the text
 * through a block cipher. The cipher's per-file key is kept in shared preferences, crypted with
 * Rc4Cipher.crypt and stored under a StringUtil.getMD5 hash of the file path. A new file starts
 * with an RSA-encrypted copy of that key and a random IV, and later writes continue from the
 * file's last block.
 */
package com.igexin.base.cache;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.base.api.SharedPreferencesManager;
import com.igexin.base.util.IOUtils;
import com.igexin.base.util.StringUtil;
import com.igexin.base.util.crypto.Rc4Cipher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

final class CacheFlusher implements Runnable {
    private static CacheFlusher instance;
    /**
     * Loggers added by the FileLogger constructor; the scheduler thread iterates this list on
     * every run.
     */
    public final List<FileLogger> pending = new ArrayList<>();

    /**
     * Starts one worker thread that calls run first after 5 seconds, and then 5 seconds after each
     * run finishes.
     */
    private CacheFlusher() {
        Executors.newScheduledThreadPool(1)
                 .scheduleWithFixedDelay(this, 5L, 5L, TimeUnit.SECONDS);
    }

    /**
     * Lazily created under the class lock, so only one scheduler starts however many loggers are
     * built.
     */
    public static synchronized CacheFlusher getInstance() {
        if (instance == null) {
            instance = new CacheFlusher();
        }
        return instance;
    }

    /**
     * Returns true when the buffer was written or was already empty, and false on a path, file or
     * lock failure.
     */
    private static boolean writeBuffer(FileLogger logger) {
        boolean result;
        FileLock lock = null;
        RandomAccessFile raf = null;
        File file;
        String charset = He72594ad._se_v1("").intern();
        String paramKey = He72594ad._se_v1("").intern();
        String prefName = He72594ad._se_v1("").intern();
        String storedKeyHex = "";

        try {
            // 解析路径模板
            String path = logger.resolveDate(logger.pathTemplate);
            file = new File(path);

            // Missing parent directories and the file itself are created first; failing to create
            // either ends the write with false.
            if (!file.exists()) {
                File parent = file.getParentFile();
                if (!parent.exists() && !parent.mkdirs()) {
                    return false;
                }
                if (!file.createNewFile()) {
                    return false;
                }
            }

            if (!file.isFile()) return false;

            // 构建日志内容
            StringBuilder logBuilder = new StringBuilder();
            List<String> buffer = logger.buffer;
            // Entries are removed from the head one at a time, so lines logged while draining are
            // still picked up, each followed by the same separator.
            while (buffer.size() > 0) {
                String entry = buffer.remove(0);
                logBuilder.append(entry).append(He72594ad._se_v1("").intern());
            }

            // An empty buffer counts as success without opening or locking the file.
            if (logBuilder.length() <= 0) {
                return true;
            }

            // 打开写入流
            raf = new RandomAccessFile(file, He72594ad._se_v1("").intern());
            boolean isNewSession = false;

            // The exclusive lock is held until the finally block, so another process writing the
            // same file waits here.
            lock = raf.getChannel().lock();
            if (lock != null && lock.isValid()) {
                String content = logBuilder.toString();
                String key = logger.key;
                String pathHash = StringUtil.getMD5(file.getAbsolutePath());

                // 获取保存的密钥信息
                JSONObject keyMap = null;
                try {
                    SharedPreferencesManager spManager = SharedPreferencesManager.get(prefName);
                    Object paramValue = spManager.getParam(paramKey, "");
                    keyMap = new JSONObject(paramValue.toString());
                    // A bad or missing preference value or an absent path entry throws
                    // JSONException, which leaves storedKeyHex empty and starts a new session.
                    storedKeyHex = keyMap.getString(pathHash);
                } catch (JSONException ignored) {
                }

                String defaultKey = He72594ad._se_v1("").intern();
                String algorithm = He72594ad._se_v1("").intern();
                byte[] keyBytes;
                // Without a stored key, a fresh 128-bit key is made and any existing content is
                // deleted, because earlier data could not be continued under a new key.
                if (TextUtils.isEmpty(storedKeyHex)) {
                    // 新建密钥
                    isNewSession = true;
                    KeyGenerator keyGen = KeyGenerator.getInstance(algorithm);
                    keyGen.init(128);
                    keyBytes = keyGen.generateKey().getEncoded();

                    if (file.length() > 0L) {
                        file.delete();
                    }
                } else {
                    // 解密已有密钥
                    if (TextUtils.isEmpty(key)) {
                        key = defaultKey;
                    }
                    byte[] encryptedKey = StringUtil.hexStringToBytes(storedKeyHex);
                    keyBytes = Rc4Cipher.crypt(encryptedKey, key.getBytes());
                }

                OutputStream out = null;
                try {
                    try {
                        // 准备加密密钥
                        SecretKeySpec secretKey = new SecretKeySpec(keyBytes, algorithm);

                        // 处理 IV
                        byte[] iv = new byte[16];
                        // For an empty file, the header is the RSA-encrypted hex form of the
                        // session key followed by 16 random IV bytes, and the content is appended
                        // after it.
                        if (raf.length() == 0L) {
                            // 加密并保存会话密钥
                            String keyHex = StringUtil.bytesToHexString(secretKey.getEncoded());
                            String rsaAlgorithm = He72594ad._se_v1("").intern();
                            String rsaTransform = He72594ad._se_v1("").intern();

                            // The Base64 text held in rsaAlgorithm is decoded into X.509 public
                            // key bytes rather than used as an algorithm name.
                            byte[] sessionKeyEncrypted = Base64.decode(rsaAlgorithm, Base64.DEFAULT);
                            RSAPublicKey publicKey = (RSAPublicKey) KeyFactory
                                    .getInstance(He72594ad._se_v1("").intern())
                                    .generatePublic(new X509EncodedKeySpec(sessionKeyEncrypted));

                            Cipher rsaCipher = Cipher.getInstance(rsaTransform);
                            rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey);
                            raf.write(rsaCipher.doFinal(keyHex.getBytes(charset)));

                            SecureRandom random = new SecureRandom();
                            random.nextBytes(iv);
                            raf.write(iv);

                        } else if (raf.length() >= 144L) {
                            // 计算并定位到 IV 位置
                            if (raf.length() % 16L != 0L) {
                                long mod = raf.length() % 16L;
                                if (mod < 16L && mod > 0L) {
                                    raf.setLength(raf.length() - mod);
                                }
                                raf.seek(raf.length() - 16L);
                            } else {
                                raf.seek(raf.length() - 16L);
                            }
                            // Reading the IV leaves the file pointer at the end of the file, which
                            // is where the new stream starts writing.
                            raf.read(iv);

                        } else {
                            // This rejects non-empty files shorter than 144 bytes; the inner catch
                            // below absorbs it, so nothing is written but the method still returns
                            // true.
                            throw new IllegalArgumentException(
                                    He72594ad._se_v1("").intern()
                            );
                        }

                        // 创建加密输出流
                        Cipher aesCipher = Cipher.getInstance(He72594ad._se_v1("").intern());
                        aesCipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
                        // The stream writes through raf's descriptor at its current position,
                        // directly after the new header or the reused IV block.
                        out = new CipherOutputStream(new FileOutputStream(raf.getFD()), aesCipher);

                    } catch (Throwable t) {
                        // 加密失败时不写入内容
                        t.printStackTrace();
                        out = null;
                    }
                    // A failed cipher setup leaves out null, so the drained text is dropped while
                    // the method carries on.
                    if (out != null) {
                        out.write(content.getBytes(charset));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        // Closing the CipherOutputStream finishes the cipher and writes its final
                        // block.
                        IOUtils.close(out);
                    }
                }

                // 保存新生成的密钥
                if (isNewSession) {
                    // The generated key is saved even if the write did not happen, stored under
                    // the path hash and crypted with the same logger key or default key used to
                    // read it back.
                    if (keyMap == null) {
                        keyMap = new JSONObject();
                    }
                    String encodedKey = StringUtil.bytesToHexString(
                            Rc4Cipher.crypt(keyBytes, (TextUtils.isEmpty(key) ? defaultKey : key).getBytes()));
                    keyMap.put(pathHash, encodedKey);
                    SharedPreferencesManager.get(prefName).saveParam(paramKey, keyMap.toString());
                }
            }

            result = true;

        } catch (Throwable e) {
            // Any thrown error gives false, and entries already drained from the buffer are not
            // put back.
            result = false;
        } finally {
            try {
                // A failure to release the lock also gives false; raf is closed afterwards in
                // either case.
                if (lock != null && lock.isValid()) {
                    lock.release();
                }
            } catch (Throwable e) {
                result = false;
            }
            IOUtils.close(raf);
        }

        return result;
    }

    @Override
    public final void run() {
        for (FileLogger logger : pending) {
            // Only enabled loggers are checked, so a disabled logger keeps whatever it buffered
            // before being disabled.
            if (logger.isEnabled()) {
                long now = SystemClock.elapsedRealtime();
                // With the defaults of 10 entries and 30000 ms, a logger is written once it holds
                // 10 lines or 30 seconds after its last write, as seen on the next 5-second tick.
                boolean shouldWrite = logger.buffer.size() >= logger.maxSize ||
                        now - logger.lastFlushTime >= logger.intervalMillis;
                if (shouldWrite) {
                    writeBuffer(logger);
                    // The timestamp advances even when writeBuffer returned false, so a failed
                    // write is retried only when a threshold is reached again.
                    logger.lastFlushTime = SystemClock.elapsedRealtime();
                }
            }
        }
    }
}

/*
 * Appends encrypted log records to a per-package, per-day file, falling back through three storage
 * locations when a file cannot be created or written. Each file gets one shared background thread,
 * one symmetric session key and one IV, kept in static maps so every instance writing that file
 * uses the same ones. Before messages are written, a key record carrying the IV and the
 * public-key-encrypted session key is queued on that thread. After it, each message is appended as
 * a record tagged with a digest of the key. Every write runs on the file's handler thread while
 * holding an exclusive file lock.
 */
package com.getui.gtc.base.log.file;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import apkmanager.stringen.v1.He72594ad;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.log.ILogDestination;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * 文件日志
 */
public class FileLogDestination implements ILogDestination {

    public Context appContext;

    /**
     * Reassigned in log to a fallback location when the current one is unusable, so later calls
     * start from the fallback.
     */
    public File logFile;
    public String fileName;

    private Handler handler;
    private SecretKey secretKey;
    private IvParameterSpec ivSpec;

    /**
     * Keyed by file path, so destinations sharing a file share one HandlerThread, and that single
     * thread serialises all writes to the file.
     */
    private static Map<File, Handler> handlers = new ConcurrentHashMap<>();
    private static Map<File, SecretKey> secretKeys = new ConcurrentHashMap<>();
    private static Map<File, IvParameterSpec> ivSpecs = new ConcurrentHashMap<>();

    public FileLogDestination(Context context) {
        this.appContext = context.getApplicationContext();
        // The date is formatted only here, so an instance keeps the same file name for its whole
        // lifetime.
        this.fileName = context.getPackageName() + He72594ad._se_v1("").intern()
                + new SimpleDateFormat(He72594ad._se_v1("").intern(),
                Locale.getDefault()).format(new Date()) + He72594ad._se_v1("").intern();
        this.logFile = new File(GtcProvider.getSdcardPath() + He72594ad._se_v1("").intern(), fileName);
    }

    @Override
    public void log(final int pri, final String tag, final String msg) {
        // The locations are only probed when the current file is absent or unwritable, and they
        // are tried in order: sdcard directory, external files directory, internal files
        // directory.
        if (!logFile.exists() || !logFile.canWrite()) {
            try {
                // first way
                logFile.getParentFile().mkdirs();
                logFile.createNewFile();
            } catch (Throwable t) {
            }

            if (!logFile.exists() || !logFile.canWrite()) {
                // second way
                logFile = new File(appContext.getExternalFilesDir(null), fileName);
                try {
                    logFile.createNewFile();
                } catch (Throwable t) {
                }
            }

            if (!logFile.exists() || !logFile.canWrite()) {
                // third way
                logFile = new File(appContext.getFilesDir(), fileName);
                try {
                    logFile.createNewFile();
                } catch (Throwable t) {
                    t.printStackTrace();
                    // If even the internal file cannot be created, the message is dropped.
                    return;
                }
            }

            // A file that had to be recreated while a handler already exists for it gets a new key
            // record, so the new file carries the IV and encrypted key ahead of its messages.
            handler = handlers.get(logFile);
            if (handler != null) {
                writeKeyRecord(logFile);
            }
        }

        handler = handlers.get(logFile);
        secretKey = secretKeys.get(logFile);
        ivSpec = ivSpecs.get(logFile);
        // The map entries are checked again under the class lock, so concurrent callers create at
        // most one thread, key and IV per file. The key is 128 bits and the IV is 16 bytes from
        // SecureRandom.
        if (handler == null || secretKey == null || ivSpec == null) {
            synchronized (FileLogDestination.class) {
                handler = handlers.get(logFile);
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(He72594ad._se_v1("").intern());
                    thread.start();
                    handler = new Handler(thread.getLooper());
                    handlers.put(logFile, handler);
                }

                secretKey = secretKeys.get(logFile);
                if (secretKey == null) {
                    try {
                        secretKey = CryptTools.generateKey(He72594ad._se_v1("").intern(), 128);
                        secretKeys.put(logFile, secretKey);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }

                ivSpec = ivSpecs.get(logFile);
                if (ivSpec == null) {
                    ivSpec = new IvParameterSpec(new SecureRandom().generateSeed(16));
                    ivSpecs.put(logFile, ivSpec);
                }
            }

            // Posting the key record before the message below keeps it ahead of that message on
            // the same single-thread queue.
            writeKeyRecord(logFile);
        }

        // Captures the file resolved now, so the task writes there even if a later call reassigns
        // the field before the task runs.
        final File logFile = this.logFile;
        handler.post(new Runnable() {

            @Override
            public void run() {
                RandomAccessFile raf = null;
                FileLock fl = null;
                DataOutputStream dos = null;

                try {
                    raf = new RandomAccessFile(logFile, He72594ad._se_v1("").intern());
                    // lock() blocks until an exclusive lock on the whole file is held, which keeps
                    // records from different processes from interleaving. The bytes themselves go
                    // through a separate append-mode stream while the lock is held.
                    fl = raf.getChannel().lock();
                    if (fl != null && fl.isValid()) {
                        dos = new DataOutputStream(new FileOutputStream(logFile, true));

                        byte[] keyDigest = CryptTools.digest(He72594ad._se_v1("").intern(),
                                secretKey.getEncoded());
                        byte[] encryptedMsg = CryptTools.encrypt(He72594ad._se_v1("").intern(),
                                secretKey, ivSpec, msg.getBytes());
                        int msgLen = encryptedMsg.length;
                        // The message record is a one-byte tag 0x70 (write(int) keeps only the low
                        // 8 bits), then the key digest, a 4-byte big-endian length, and the
                        // ciphertext. msg.getBytes() uses the platform default charset.
                        dos.write(0x0000000070);
                        dos.write(keyDigest);
                        dos.writeInt(msgLen);
                        dos.write(encryptedMsg);
                    }
                } catch (Throwable t) {
                    // On any failure the plaintext message is printed to standard output after a
                    // prefix.
                    System.out.println(He72594ad._se_v1("").intern() + msg);
                    t.printStackTrace();
                } finally {
                    if (dos != null) {
                        try {
                            dos.flush();
                            dos.close();
                        } catch (IOException e) {
                        }
                    }

                    // The lock is released only after the append stream is flushed and closed, so
                    // the record is complete before another writer can get in.
                    if (fl != null && fl.isValid()) {
                        try {
                            fl.release();
                        } catch (IOException e) {
                        }
                    }

                    if (raf != null) {
                        try {
                            raf.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }

        });
    }

    /**
     * Runs on the file's handler thread and reads the instance's secretKey and ivSpec fields when
     * the task executes, not when it is posted.
     */
    private void writeKeyRecord(final File logFile) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                RandomAccessFile raf = null;
                FileLock fl = null;
                DataOutputStream dos = null;

                try {
                    raf = new RandomAccessFile(logFile, He72594ad._se_v1("").intern());
                    fl = raf.getChannel().lock();
                    if (fl != null && fl.isValid()) {
                        dos = new DataOutputStream(new FileOutputStream(logFile, true));

                        PublicKey publicKey = CryptTools.parsePublicKey(He72594ad._se_v1("").intern(),
                                He72594ad._se_v1("").intern());
                        byte[] encryptedKey = CryptTools.encrypt(He72594ad._se_v1("").intern(),
                                publicKey, secretKey.getEncoded());
                        int keyLen = encryptedKey.length;
                        // The key record is tag byte 0x00, the 16-byte IV in clear, a 4-byte
                        // length, and then the session key encrypted with a public key parsed from
                        // fixed strings.
                        dos.write(0x0000000000);
                        dos.write(ivSpec.getIV());
                        dos.writeInt(keyLen);
                        dos.write(encryptedKey);
                    }
                } catch (Throwable t) {
                    System.out.println(He72594ad._se_v1("").intern());
                    t.printStackTrace();
                } finally {
                    if (dos != null) {
                        try {
                            dos.flush();
                            dos.close();
                        } catch (IOException e) {
                        }
                    }

                    if (fl != null && fl.isValid()) {
                        try {
                            fl.release();
                        } catch (IOException e) {
                        }
                    }

                    if (raf != null) {
                        try {
                            raf.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }

        });
    }

}

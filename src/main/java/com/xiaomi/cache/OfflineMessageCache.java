/*
 * Keeps event records in memory grouped by platform, appends them to numbered files as framed
 * records, and later reads such files back and hands their contents to PushStorage. setMessageMap
 * must supply the map before cacheMessage keeps anything. flushAll then drains each platform's
 * list through writeMessages, which picks a file, appends frames under a lock held on a companion
 * lock file, and hands back whatever did not fit. recoverPendingFiles lists the stored files,
 * decodes each file's frames through readMessages, passes them to saveMessages, and deletes the
 * file. Payloads are optionally Base64-encoded and encrypted, depending on a config flag and a key
 * from PushStorage.
 */
package com.xiaomi.cache;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.push.ByteUtils;
import com.xiaomi.push.CryptoUtils;
import com.xiaomi.push.IoUtils;
import com.xiaomi.push.PushStorage;
import com.xiaomi.push.StringCodec;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Read/Write offline message
 * <br/>存储或读取离线事件
 */
public class OfflineMessageCache implements CacheCallback {

    /**
     * Used for storage access, the upload config, and the external files directory, so it must be
     * set before any method runs.
     */
    public Context context;

    /**
     * Maps String.valueOf(platform) to that platform's pending records; it stays null until
     * setMessageMap is called, and flushAll empties it after writing.
     */
    private java.util.HashMap<String, ArrayList<com.xiaomi.upload.model.BaseRecord>> messageMap;

    public OfflineMessageCache(Context context) {
        this.context = context;
    }

    /**
     * 每条记录开头的标记
     */
    private static final int V_MAGIC = 0xddccbbaa;
    /**
     * 此数据段支持的长度是4KB
     */
    private static final int MAX_LENGTH = 4096;

    /**
     * 一个文件最大是5MB
     */
    private static final int MAX_FILESIZE = 5242880;

    /**
     * Releases the lock only when it exists and is still valid, but closes the file in every case,
     * so a lock that was never acquired still lets the file close.
     */
    private static void releaseLock(RandomAccessFile randomAccessFile, FileLock fileLock) {
        if (fileLock != null && fileLock.isValid()) {
            try {
                fileLock.release();
            } catch (IOException e) {
                com.xiaomi.channel.commonutils.logger.Logger.logException(e);
            }
        }
        IoUtils.closeQuietly(randomAccessFile);
    }

    @Override
    public final void recoverPendingFiles() {
        String fromDir = StringDecoder._se_v1("").intern();
        String toDir = StringDecoder._se_v1("").intern();
        // Runs before the listing, so files it places in toDir are processed in this same pass.
        PushStorage.migrateFiles(context, fromDir, toDir);
        File[] files = PushStorage.listFiles(context, toDir);
        if (files != null && files.length > 0) {
            RandomAccessFile randomAccessFile = null;
            FileLock fileLock = null;
            File lockFile = null;
            for (File file : files) {
                try {
                    if (file == null) {
                        continue;
                    }
                    // Files above MAX_FILESIZE are not parsed; for a 6 MB file the only thing
                    // saved is one event carrying its name and formatted size, and the file is
                    // then deleted.
                    if (file.length() > MAX_FILESIZE) {
                        com.xiaomi.channel.commonutils.logger.Logger.warn(new StringBuilder(StringDecoder._se_v1("")
                                .intern()).append(file.getName()).append(StringDecoder._se_v1("").intern())
                                .append(file.length()).toString());
                        String name = file.getName();
                        String size = Formatter.formatFileSize(context, file.length());
                        com.xiaomi.upload.model.EventRecord event = com.xiaomi.upload.manager.UploadManager
                                .getInstance(context).createEvent(new StringBuilder(StringDecoder._se_v1("")
                                        .intern()).append(name).append(StringDecoder._se_v1("").intern())
                                        .append(size).toString());
                        List<String> messages = new ArrayList<String>();
                        messages.add(event.toJsonString());
                        saveMessages(messages);
                        file.delete();
                    } else {
                        String absolutePath = file.getAbsolutePath();
                        // The lock is taken on a separate file derived from the data file's path,
                        // and lock() blocks until it is granted, so reading and deleting happen
                        // while the lock is held.
                        lockFile = new File(absolutePath + StringDecoder._se_v1("").intern());
                        IoUtils.createFile(lockFile);
                        randomAccessFile = new RandomAccessFile(lockFile, StringDecoder._se_v1("").intern());
                        fileLock = randomAccessFile.getChannel().lock();
                        // readMessages returns the frames it decoded before any bad frame, so only
                        // those are saved before the file is deleted.
                        saveMessages(readMessages(absolutePath));
                        file.delete();
                    }
                } catch (Exception e) {
                    com.xiaomi.channel.commonutils.logger.Logger.logException(e);
                } finally {
                    if (fileLock != null && fileLock.isValid()) {
                        try {
                            fileLock.release();
                        } catch (IOException e) {
                            com.xiaomi.channel.commonutils.logger.Logger.logException(e);
                        }
                    }
                    IoUtils.closeQuietly(randomAccessFile);
                    // Removes the per-file lock file after the lock is released, whichever branch
                    // ran or failed.
                    if (lockFile != null) {
                        lockFile.delete();
                    }
                }
            }
        }
    }

    @Override
    public final void cacheMessage(com.xiaomi.upload.model.BaseRecord record) {
        // Only EventRecord instances are kept; other records, and any record arriving while the
        // map is null, are dropped without notice.
        if (!(record instanceof com.xiaomi.upload.model.EventRecord)) {
            return;
        }
        if (this.messageMap == null) {
            return;
        }
        com.xiaomi.upload.model.EventRecord entity = (com.xiaomi.upload.model.EventRecord) record;
        String platform = String.valueOf(entity.platform);
        List<com.xiaomi.upload.model.BaseRecord> records = this.messageMap.get(platform);
        if (records == null) {
            records = new ArrayList<com.xiaomi.upload.model.BaseRecord>();
        }
        records.add(entity);
        // The put is needed because a list created just above is not yet in the map.
        this.messageMap.put(platform, (ArrayList<com.xiaomi.upload.model.BaseRecord>) records);
    }

    /**
     * Returns null for empty input, and also when encryption is on but the key is empty, the text
     * encodes to one byte or fewer, the decoded key is null or one byte or shorter, or encryption
     * throws. writeMessages treats null as a record to skip. With encryption off the raw encoded
     * bytes are written.
     */
    private byte[] encodePayload(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        if (!com.xiaomi.upload.manager.UploadManager.getInstance(context).getConfig().encryptEnabled) {
            return StringCodec.stringToBytes(json);
        }
        String key = PushStorage.getKey(context);
        byte[] bytes = StringCodec.stringToBytes(json);
        if (!TextUtils.isEmpty(key) && bytes != null && bytes.length > 1) {
            byte[] keyBytes = PushStorage.decodeKey(key);
            if (keyBytes != null) {
                try {
                    if (keyBytes.length > 1) {
                        return CryptoUtils.encrypt(keyBytes, Base64.encode(bytes, Base64.NO_WRAP));
                    }
                } catch (Exception e) {
                    com.xiaomi.channel.commonutils.logger.Logger.logException(e);
                }
            }
        }
        return null;
    }

    @Override
    public final void setMessageMap(java.util.HashMap<String, ArrayList<com.xiaomi.upload.model.BaseRecord>> hashMap) {
        this.messageMap = hashMap;
    }

    /**
     * Shared by both branches of recoverPendingFiles, so recovered messages and the oversize
     * notice go to the same storage.
     */
    public void saveMessages(List<String> list) {
        PushStorage.writeRecords(context, list);
    }

    /**
     * For each platform, repeats writeMessages while it returns a non-empty remainder. For
     * example, 10 records where the chosen file stops taking frames after 6 give a remainder of 4,
     * and the next call searches the candidate names again for them.
     */
    @Override
    public final void flushAll() {
        java.util.HashMap<String, ArrayList<com.xiaomi.upload.model.BaseRecord>> map = this.messageMap;
        if (map == null) {
            return;
        }
        if (map.size() > 0) {
            for (String key : this.messageMap.keySet()) {
                ArrayList<com.xiaomi.upload.model.BaseRecord> records = this.messageMap.get(key);
                if (records != null && records.size() > 0) {
                    int size = records.size();
                    com.xiaomi.upload.model.BaseRecord[] recordArray = new com.xiaomi.upload.model.BaseRecord[size];
                    records.toArray(recordArray);
                    if (size != 0 && recordArray[0] != null) {
                        do {
                            recordArray = writeMessages(recordArray);
                        } while (recordArray != null && recordArray.length > 0 && recordArray[0] != null);
                        continue;
                    }
                    // Reached when the first array slot is null; that platform's records are then
                    // not written.
                    com.xiaomi.channel.commonutils.logger.Logger.info(StringDecoder._se_v1("").intern());
                }
            }
        }
        // Runs after every platform has been processed, so records are discarded even when their
        // writes failed or stopped early.
        this.messageMap.clear();
    }

    /**
     * Tries externalFilesDir/platform followed by 0 to 99 and uses the first name
     * PushStorage.isFileAvailable accepts. For platform 3 it checks ".../30", then ".../31", and
     * so on.
     */
    private com.xiaomi.upload.model.BaseRecord[] writeMessages(com.xiaomi.upload.model.BaseRecord[] records) {
        com.xiaomi.upload.model.BaseRecord first = records[0];
        File externalFilesDir = this.context.getExternalFilesDir(StringDecoder._se_v1("").intern());
        String platform = String.valueOf(first.platform);
        String path = null;
        if (externalFilesDir != null) {
            String prefix = externalFilesDir.getAbsolutePath() + File.separator + platform;
            for (int i = 0; i < 100; i++) {
                String candidate = prefix + i;
                if (PushStorage.isFileAvailable(this.context, candidate)) {
                    path = candidate;
                    break;
                }
            }
        }
        // Returns null when there is no directory or no accepted candidate, which ends the loop in
        // flushAll.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BufferedOutputStream bufferedOutputStream = null;
        RandomAccessFile randomAccessFile = null;
        FileLock fileLock = null;
        try {
            File file = new File(path + StringDecoder._se_v1("").intern());
            IoUtils.createFile(file);
            randomAccessFile = new RandomAccessFile(file, StringDecoder._se_v1("").intern());
            // The lock on the companion file is held for the whole append and released in the
            // finally block.
            fileLock = randomAccessFile.getChannel().lock();
            // Opened in append mode, so new frames follow the frames already in the file.
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(new File(path), true));
            // Counts every slot, including null and skipped records, so the remainder copied below
            // starts at the first record not yet written.
            int handled = 0;
            for (com.xiaomi.upload.model.BaseRecord record : records) {
                if (record != null) {
                    byte[] payload = encodePayload(record.toJsonString());
                    if (payload != null && payload.length > 0 && payload.length <= MAX_LENGTH) {
                        if (!PushStorage.isFileAvailable(this.context, path)) {
                            // this file takes no more: hand the remaining records back for the next file
                            int remaining = records.length - handled;
                            com.xiaomi.upload.model.BaseRecord[] rest = new com.xiaomi.upload.model.BaseRecord[remaining];
                            System.arraycopy(records, handled, rest, 0, remaining);
                            return rest;
                        }
                        // A frame is the 4-byte marker, then the 4-byte payload length, then the
                        // payload itself. A 100-byte payload takes 108 bytes, and readMessages
                        // parses it with the same ByteUtils conversions.
                        bufferedOutputStream.write(ByteUtils.intToBytes(V_MAGIC));
                        bufferedOutputStream.write(ByteUtils.intToBytes(payload.length));
                        bufferedOutputStream.write(payload);
                        // Flushing after each frame puts every completed frame in the file, even
                        // if a later write throws.
                        bufferedOutputStream.flush();
                    } else {
                        com.xiaomi.channel.commonutils.logger.Logger.warn(StringDecoder._se_v1("").intern());
                    }
                }
                handled++;
            }
        } catch (Exception e) {
            // After an exception the method falls through to return null, so flushAll stops
            // retrying this platform.
            com.xiaomi.channel.commonutils.logger.Logger.logError(StringDecoder._se_v1("").intern(), e);
        } finally {
            IoUtils.closeQuietly(bufferedOutputStream);
            releaseLock(randomAccessFile, fileLock);
        }
        return null;
    }

    /**
     * Reads frames until a clean end of file. It stops early on a short read, a wrong marker, a
     * length outside 1 to 4096, or a truncated payload. It returns the messages collected so far,
     * even after an exception.
     */
    private List<String> readMessages(String path) {
        List<String> messages = new ArrayList<String>();
        byte[] header = new byte[4];
        byte[] lengthBytes = new byte[4];
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(new File(path));
            while (true) {
                int read = fileInputStream.read(header);
                if (read == -1) {
                    break;
                }
                if (read != 4 || ByteUtils.bytesToInt(header) != V_MAGIC) {
                    com.xiaomi.channel.commonutils.logger.Logger.warn(StringDecoder._se_v1("").intern());
                    break;
                }
                int read2 = fileInputStream.read(lengthBytes);
                if (read2 == -1) {
                    break;
                }
                if (read2 != 4) {
                    com.xiaomi.channel.commonutils.logger.Logger.warn(StringDecoder._se_v1("").intern());
                    break;
                }
                int length = ByteUtils.bytesToInt(lengthBytes);
                if (length <= 0 || length > MAX_LENGTH) {
                    com.xiaomi.channel.commonutils.logger.Logger.warn(StringDecoder._se_v1("").intern());
                    break;
                }
                byte[] payload = new byte[length];
                if (fileInputStream.read(payload) != length) {
                    com.xiaomi.channel.commonutils.logger.Logger.warn(StringDecoder._se_v1("").intern());
                    break;
                }
                String decodePayload = decodePayload(payload);
                // Frames that decode to null or empty are skipped, so the list may hold fewer
                // entries than the file has frames.
                if (!TextUtils.isEmpty(decodePayload)) {
                    messages.add(decodePayload);
                }
            }
        } catch (Exception e) {
            com.xiaomi.channel.commonutils.logger.Logger.logException(e);
        } finally {
            IoUtils.closeQuietly(fileInputStream);
        }
        return messages;
    }

    /**
     * Reverses encodePayload by decrypting with the stored key, Base64-decoding, and converting to
     * a string. The encryption flag is read at the time of reading, so the current setting decides
     * which path is taken. It returns null when the key is missing or empty, or when any listed
     * crypto exception is thrown.
     */
    private String decodePayload(byte[] data) {
        if (data.length <= 0) {
            return null;
        }
        if (!com.xiaomi.upload.manager.UploadManager.getInstance(context).getConfig().encryptEnabled) {
            return StringCodec.bytesToString(data);
        }
        String key = PushStorage.getKey(context);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        byte[] keyBytes = PushStorage.decodeKey(key);
        if (keyBytes == null || keyBytes.length <= 0) {
            return null;
        }
        try {
            return StringCodec.bytesToString(Base64.decode(CryptoUtils.decrypt(keyBytes, data), Base64.NO_WRAP));
        } catch (InvalidAlgorithmParameterException e) {
            com.xiaomi.channel.commonutils.logger.Logger.logException(e);
            return null;
        } catch (NoSuchAlgorithmException e2) {
            com.xiaomi.channel.commonutils.logger.Logger.logException(e2);
            return null;
        } catch (InvalidKeyException e3) {
            com.xiaomi.channel.commonutils.logger.Logger.logException(e3);
            return null;
        } catch (NoSuchPaddingException e4) {
            com.xiaomi.channel.commonutils.logger.Logger.logException(e4);
            return null;
        } catch (BadPaddingException e5) {
            com.xiaomi.channel.commonutils.logger.Logger.logException(e5);
            return null;
        } catch (IllegalBlockSizeException e6) {
            com.xiaomi.channel.commonutils.logger.Logger.logException(e6);
            return null;
        }
    }
}

/*
 * Keeps the push client's settings and identity as keyed rows in one SQLite table and mirrors them
 * into static fields of PushConfig. At startup loadRecords calls loadConfig first to settle the
 * crypto key. It then scans every row, decrypting the rows of a fixed set of ids as blobs and
 * reading the rest as text. Identity values still missing after the scan are filled from cache
 * files or generated, then written back. Setters change the PushConfig field at once on the
 * caller's thread and schedule a DbTask on TaskExecutor that writes the row later, so memory can
 * briefly be ahead of the database.
 */
package com.igexin.push.core.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.codec.ByteCodec;
import com.igexin.common.support.crypto.ByteCrypto;
import com.igexin.base.common.executor.TaskScheduler;
import com.igexin.log.LogUtil;
import com.igexin.base.common.task.TaskExecutor;
import com.igexin.push.config.ConfigHolder;
import com.igexin.push.core.AppInfo;
import com.igexin.push.core.PushConfig;
import com.igexin.push.timer.ForegroundCheckTask;
import com.igexin.push.timer.PollingTask;
import com.igexin.push.task.DbTask;
import com.igexin.push.util.CacheFiles;
import com.igexin.push.util.DeviceInfo;
import com.igexin.push.util.SecurityHelper;

import java.util.Random;
import java.util.UUID;

/**
 * Singleton that answers the database layer's loadRecords, onReady and onTableCreated callbacks
 * and offers setters that persist single settings through scheduled DbTasks.
 */
public class PushConfigStore implements DatabaseHook {
    /**
     * Row ids kept in the integer key column. In loadRecords, 50 feeds PushConfig.tagValue, 30 and
     * 31 the backup and primary secondary tokens, and 22 and 23 the backup and primary push
     * tokens.
     */
    private static final int ROW_TAG_VALUE = 50;
    private static final int ROW_BACKUP_SECONDARY_TOKEN = 30;
    private static final int ROW_SECONDARY_TOKEN = 31;
    private static final int ROW_BACKUP_PUSH_TOKEN = 22;
    private static final int ROW_PUSH_TOKEN = 23;
    /**
     * Row 51 feeds alias, row 52 feeds secondaryKey (not sessionId), and row 53 feeds
     * debugExpireTime.
     */
    private static final int ROW_ALIAS_VALUE = 51;
    private static final int ROW_SECONDARY_KEY = 52;
    private static final int ROW_DEBUG_EXPIRE = 53;
    /**
     * Volatile so that double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile PushConfigStore sInstance;
    /**
     * Prepended to every log message this class writes.
     */
    public static final String LOG_PREFIX = "";
    /**
     * Row 1 holds clientIdNumber and row 3 holds sessionId. Row 17 feeds lastDate, row 18 feeds
     * retryCount and row 15 feeds debugEnabled. Row 40 drives the SwitchState switch rather than a
     * PushConfig field.
     */
    private static final int ROW_CLIENT_ID = 1;
    private static final int ROW_APP_ID = 2;
    private static final int ROW_SECONDARY_ID = 3;
    private static final int ROW_SERVICE_FLAG = 4;
    private static final int ROW_REFRESH_TIME = 6;
    private static final int ROW_HEARTBEAT_TIME = 8;
    private static final int ROW_SEQUENCE = 11;
    private static final int ROW_SYNC_TIMESTAMP = 12;
    private static final int ROW_LAST_TAG = 13;
    private static final int ROW_INSTALL_ID = 14;
    private static final int ROW_LOG_FLAG = 15;
    private static final int ROW_VERSION = 16;
    private static final int ROW_EXTRA = 17;
    private static final int ROW_PRIORITY_CODE = 18;
    private static final int ROW_ENDPOINT = 19;
    private static final int ROW_CLIENT_ID_STRING = 20;
    private static final int ROW_SESSION_TIME = 21;
    private static final int ROW_CRYPT_KEY = 25;
    private static final int ROW_REPORT_TIME = 32;
    private static final int ROW_MODE_FLAG = 40;
    private static final int ROW_GROUP_ID = 46;
    private static final int ROW_FLOW_TYPE = 47;
    private static final int ROW_HOST_ID = 48;
    private static final int ROW_BACKUP_TAG_VALUE = 49;
    /**
     * Set by restoreState. The next loadRecords clears it and rewrites the key and identity rows
     * from memory.
     */
    public boolean needsRewrite;

    /**
     * Lazy creation with double-checked locking: the unlocked check keeps later calls cheap, and
     * the check inside the lock stops two threads from each building an instance.
     */
    public static PushConfigStore getInstance() {
        if (sInstance == null) {
            synchronized (PushConfigStore.class) {
                if (sInstance == null) {
                    sInstance = new PushConfigStore();
                }
            }
        }
        return sInstance;
    }

    private PushConfigStore() {
    }

    @Override
    public final void loadRecords(SQLiteDatabase db) {
        // Decoded marker value. Each case below compares its row against it to mean "unset": the
        // field becomes null or 0, or for the service flag true.
        String defaultString = StringDecoder._se_v1("").intern();
        // Must come before the scan, because the blob rows are decrypted with
        // PushConfig.cryptoKey, which loadConfig sets.
        loadConfig(db);
        Cursor cursor = null;
        try {
            // Two columns are read: column 0 as the int row id and column 1 as the value, typed by
            // the id check below.
            cursor = db.query(StringDecoder._se_v1("").intern(), new String[]{StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()}, null, null, null, null, StringDecoder._se_v1("").intern());

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int type = cursor.getInt(0);

                    byte[] value;
                    String textValue;
                    try {
                        // these rows are stored as encrypted blobs, the rest as plain text
                        if (type == ROW_CLIENT_ID || type == ROW_INSTALL_ID || type == ROW_ENDPOINT || type == ROW_CLIENT_ID_STRING || type == ROW_CRYPT_KEY || type == ROW_BACKUP_PUSH_TOKEN || type == ROW_PUSH_TOKEN || type == ROW_SECONDARY_TOKEN || type == ROW_BACKUP_SECONDARY_TOKEN || type == ROW_BACKUP_TAG_VALUE || type == ROW_TAG_VALUE) {
                            // Blob rows may be null; the null check below then skips them and the
                            // field keeps its earlier value.
                            value = cursor.getBlob(1);
                            if (value != null) {
                                value = ByteCrypto.decrypt(value, PushConfig.cryptoKey);
                            }
                            textValue = null;
                        } else {
                            textValue = cursor.getString(1);
                            value = null;
                        }
                    } catch (Throwable e) {
                        LogUtil.log(LOG_PREFIX + StringDecoder._se_v1("").intern() + e.toString());
                        continue;
                    }
                    // Both null means a blob row with no data, so nothing is assigned for it.
                    if (value == null && textValue == null) {
                        continue;
                    }
                    switch (type) {
                        case ROW_CLIENT_ID /*1*/: {
                            // A blob row that fails to parse sets clientIdNumber to 0. That lets
                            // the cache-file fallback after the scan take over.
                            String tsStr = new String(value);
                            try {
                                PushConfig.clientIdNumber = tsStr.equals(defaultString) ? 0L : Long.parseLong(tsStr);
                            } catch (Exception e) {
                                PushConfig.clientIdNumber = 0L;
                            }
                            break;
                        }
                        case ROW_APP_ID /*2*/:
                            if (textValue.equals(defaultString)) {
                                textValue = null;
                            }
                            PushConfig.appId = textValue;
                            break;
                        case ROW_SECONDARY_ID /*3*/:
                            if (textValue.equals(defaultString)) {
                                textValue = null;
                            }
                            PushConfig.sessionId = textValue;
                            break;
                        case ROW_SERVICE_FLAG /*4*/:
                            // Unlike the mode flag, the marker counts as true here, so a row
                            // holding the marker leaves the service enabled.
                            PushConfig.serviceEnabled = textValue.equals(defaultString) || Boolean.parseBoolean(textValue);
                            break;
                        case ROW_REFRESH_TIME /*6*/:
                            // Long.parseLong on malformed text throws outside the inner try. That
                            // ends the whole scan at the outer catch, so later rows stay unloaded
                            // while the fallbacks still run.
                            PushConfig.refreshTime = textValue.equals(defaultString) ? 0L : Long.parseLong(textValue);
                            break;
                        case ROW_HEARTBEAT_TIME /*8*/:
                            PushConfig.heartbeatTime = textValue.equals(defaultString) ? 0L : Long.parseLong(textValue);
                            break;
                        case ROW_MODE_FLAG /*40*/: {
                            // The marker reads as false here. Only a parsed true turns the switch
                            // on and starts polling during the load.
                            boolean mode = !textValue.equals(defaultString) && Boolean.parseBoolean(textValue);
                            ConfigHolder.SwitchState.getInstance().switchOn = mode;
                            LogUtil.log(StringDecoder._se_v1("").intern().concat(String.valueOf(mode)));
                            if (mode) {
                                PollingTask.getInstance().start();
                            }
                            break;
                        }
                        case ROW_SEQUENCE /*11*/:
                            PushConfig.sequence = textValue.equals(defaultString) ? 0L : Long.parseLong(textValue);
                            break;
                        case ROW_SYNC_TIMESTAMP /*12*/:
                            PushConfig.syncTimestamp = textValue.equals(defaultString) ? 0L : Long.parseLong(textValue);
                            break;
                        case ROW_LAST_TAG /*13*/:
                            if (textValue.equals(defaultString)) {
                                textValue = null;
                            }
                            PushConfig.lastTag = textValue;
                            break;
                        case ROW_INSTALL_ID /*14*/:
                            // The marker is not mapped to null here. The installId check after the
                            // scan replaces a marker or empty value with a new id.
                            PushConfig.installId = new String(value);
                            break;
                        case ROW_LOG_FLAG /*15*/:
                            // The marker leaves debugEnabled as it was rather than forcing a
                            // value.
                            if (!textValue.equals(defaultString)) {
                                PushConfig.debugEnabled = Boolean.parseBoolean(textValue);
                            }
                            break;
                        case ROW_DEBUG_EXPIRE:
                            PushConfig.debugExpireTime = textValue.equals(defaultString) ? 0L : Long.parseLong(textValue);
                            break;
                        case ROW_VERSION /*16*/:
                            PushConfig.version = textValue.equals(defaultString) ? 0L : Long.parseLong(textValue);
                            break;
                        case ROW_EXTRA /*17*/:
                            if (textValue.equals(defaultString)) {
                                textValue = null;
                            }
                            PushConfig.lastDate = textValue;
                            break;
                        case ROW_PRIORITY_CODE /*18*/:
                            PushConfig.retryCount = textValue.equals(defaultString) ? 0 : Integer.parseInt(textValue);
                            break;
                        case ROW_ENDPOINT /*19*/: {
                            String endpoint = new String(value);
                            if (endpoint.equals(defaultString)) {
                                endpoint = null;
                            }
                            PushConfig.endpoint = endpoint;
                            break;
                        }
                        case ROW_CLIENT_ID_STRING /*20*/: {
                            String from = new String(value);
                            if (from.equals(defaultString)) {
                                from = null;
                            }
                            PushConfig.lastClientId = from;
                            // Both fields get the stored id, so lastClientId starts equal to
                            // clientId after a load.
                            PushConfig.clientId = from;
                            break;
                        }
                        case ROW_SESSION_TIME /*21*/:
                            PushConfig.sessionTime = textValue.equals(defaultString) ? 0L : Long.parseLong(textValue);
                            break;
                        case ROW_BACKUP_PUSH_TOKEN /*22*/: {
                            String from = new String(value);
                            if (from.equals(defaultString)) {
                                from = null;
                            }
                            PushConfig.backupPushToken = from;
                            // Each token case logs the loaded value, including null when the row
                            // held the marker.
                            LogUtil.log(LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.backupPushToken);
                            break;
                        }
                        case ROW_PUSH_TOKEN /*23*/: {
                            String from = new String(value);
                            if (from.equals(defaultString)) {
                                from = null;
                            }
                            PushConfig.pushToken = from;
                            LogUtil.log(LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.pushToken);
                            break;
                        }
                        case ROW_BACKUP_SECONDARY_TOKEN /*30*/: {
                            String from = new String(value);
                            if (from.equals(defaultString)) {
                                from = null;
                            }
                            PushConfig.backupSecondaryToken = from;
                            LogUtil.log(LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.backupSecondaryToken);
                            break;
                        }
                        case ROW_SECONDARY_TOKEN /*31*/: {
                            String from = new String(value);
                            if (from.equals(defaultString)) {
                                from = null;
                            }
                            PushConfig.secondaryToken = from;
                            LogUtil.log(LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.secondaryToken);
                            break;
                        }
                        case ROW_REPORT_TIME /*32*/:
                            PushConfig.reportTime = textValue.equals(defaultString) ? 0L : Long.parseLong(textValue);
                            break;
                        case ROW_GROUP_ID /*46*/:
                            if (textValue.equals(defaultString)) {
                                textValue = null;
                            }
                            PushConfig.groupId = textValue;
                            break;
                        case ROW_FLOW_TYPE /*47*/:
                            PushConfig.flowType = textValue.equals(defaultString) ? 0 : Integer.parseInt(textValue);
                            break;
                        case ROW_HOST_ID /*48*/:
                            if (textValue.equals(defaultString)) {
                                textValue = null;
                            }
                            PushConfig.hostId = textValue;
                            break;
                        case ROW_BACKUP_TAG_VALUE /*49*/: {
                            String from = new String(value);
                            if (from.equals(defaultString)) {
                                from = null;
                            }
                            PushConfig.backupTagValue = from;
                            LogUtil.log(LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.backupTagValue);
                            break;
                        }
                        case ROW_TAG_VALUE /*50*/: {
                            String from = new String(value);
                            if (from.equals(defaultString)) {
                                from = null;
                            }
                            PushConfig.tagValue = from;
                            LogUtil.log(LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.tagValue);
                            break;
                        }
                        case ROW_ALIAS_VALUE /*51*/:
                            if (textValue.equals(defaultString)) {
                                textValue = null;
                            }
                            PushConfig.alias = textValue;
                            break;
                        case ROW_SECONDARY_KEY /*52*/:
                            // Receiver and argument are swapped here, unlike the other cases; the
                            // result is the same because textValue is not null at this point.
                            if (defaultString.equals(textValue)) {
                                textValue = null;
                            }
                            PushConfig.secondaryKey = textValue;
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // a failing row ends the scan; the fallbacks below still run
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // No usable numeric id in the table: it is taken from the cache file if one is stored
        // there and written back to row 1.
        if (PushConfig.clientIdNumber == 0) {
            long storedValue = CacheFiles.readTimestamp();
            if (storedValue != 0) {
                PushConfig.clientIdNumber = storedValue;
                setRowBytes(db, ROW_CLIENT_ID, SecurityHelper.decrypt(String.valueOf(storedValue).getBytes()));
            }
        }

        // The string id is taken from the cache file when the table had none, and the file value
        // is copied into row 20.
        if (PushConfig.clientId == null) {
            String deviceId = CacheFiles.readStoredId();
            if (deviceId != null) {
                PushConfig.lastClientId = deviceId;
                PushConfig.clientId = deviceId;
                setRowBytes(db, ROW_CLIENT_ID_STRING, SecurityHelper.decrypt(deviceId.getBytes()));
            }
        }
        // Still no string id but a numeric one exists. lastClientId becomes a hash of the number,
        // clientId is derived by PushConfig.updateClientId, and the result is stored in row 20.
        if (PushConfig.clientId == null && PushConfig.clientIdNumber != 0) {
            PushConfig.lastClientId = ByteCodec.hash(String.valueOf(PushConfig.clientIdNumber));
            PushConfig.updateClientId(PushConfig.clientIdNumber);
            setRowBytes(db, ROW_CLIENT_ID_STRING, SecurityHelper.decrypt(PushConfig.clientId.getBytes()));
        }
        // an unset or malformed client id is rebuilt from the numeric id, or cleared
        if (StringDecoder._se_v1("").intern().equals(PushConfig.clientId)
                || (PushConfig.clientId != null && !PushConfig.clientId.matches(StringDecoder._se_v1("").intern()))) {
            // setClientId updates clientId in memory at once and writes both id rows later, so
            // lastClientId can be copied from it right away.
            if (PushConfig.clientIdNumber != 0) {
                getInstance().setClientId(PushConfig.clientIdNumber);
                PushConfig.lastClientId = PushConfig.clientId;
                CacheFiles.storeEncodedX();
            } else {
                // Without a numeric id there is nothing to rebuild from. The id fields return to
                // the marker, null and 0.
                PushConfig.lastClientId = null;
                PushConfig.clientId = defaultString;
                PushConfig.clientIdNumber = 0;
            }
        }
        // An install id is created once and then persisted, so later loads reuse it instead of
        // generating a new one.
        if (TextUtils.isEmpty(PushConfig.installId) || defaultString.equals(PushConfig.installId)) {
            PushConfig.installId = ByteCodec.generateId();
            setRowBytes(db, ROW_INSTALL_ID, SecurityHelper.decrypt(PushConfig.installId.getBytes()));
        }
        String cacheStr = CacheFiles.readCachedString();
        // A cached app id is accepted only when it is longer than 5 characters. For example, a
        // 6-character value is used and a 5-character one is ignored.
        if (PushConfig.appId == null && cacheStr != null && cacheStr.length() > 5) {
            PushConfig.appId = cacheStr;
            writeRowString(db, ROW_APP_ID, cacheStr);
        }
        // A missing session id is generated and persisted in the same pass, so the next load finds
        // it in row 3.
        if (PushConfig.sessionId == null) {
            generateSessionId();
            writeRowString(db, ROW_SECONDARY_ID, PushConfig.sessionId);
        }
        if (needsRewrite) {
            needsRewrite = false;
            if (!TextUtils.isEmpty(PushConfig.cryptoKey)) {
                // The crypto key row is encrypted with a hash of the package name, not with the
                // key itself. loadConfig decrypts row 25 the same way.
                setRowBytes(db, ROW_CRYPT_KEY, ByteCrypto.encrypt(PushConfig.cryptoKey.getBytes(), ByteCodec.hash(PushConfig.context.getPackageName())));
            }
            if (PushConfig.clientIdNumber != 0) {
                setRowBytes(db, ROW_CLIENT_ID, SecurityHelper.decrypt(String.valueOf(PushConfig.clientIdNumber).getBytes()));
            }
            if (!TextUtils.isEmpty(PushConfig.clientId)) {
                setRowBytes(db, ROW_CLIENT_ID_STRING, SecurityHelper.decrypt(PushConfig.clientId.getBytes()));
            }
            // Same length rule as the cache fallback: an app id must be longer than 5 characters
            // to be rewritten.
            if (!TextUtils.isEmpty(PushConfig.appId) && PushConfig.appId.length() > 5) {
                writeRowString(db, ROW_APP_ID, PushConfig.appId);
            }
            if (!TextUtils.isEmpty(PushConfig.sessionId)) {
                writeRowString(db, ROW_SECONDARY_ID, PushConfig.sessionId);
            }
            if (!TextUtils.isEmpty(PushConfig.groupId)) {
                writeRowString(db, ROW_GROUP_ID, PushConfig.groupId);
            }
            if (!TextUtils.isEmpty(PushConfig.alias)) {
                writeRowString(db, ROW_ALIAS_VALUE, PushConfig.alias);
            }
            if (!TextUtils.isEmpty(PushConfig.hostId)) {
                writeRowString(db, ROW_HOST_ID, PushConfig.hostId);
            }
        }
    }

    /**
     * Public entry used by the scheduled DbTasks. It writes the text as given, with no encoding.
     */
    public static void setRowString(SQLiteDatabase db, int row, String value) {
        writeRowString(db, row, value);
    }
    /**
     * replace inserts or overwrites by row id, so each id keeps one value. The bytes are stored
     * exactly as passed, and callers encode or encrypt them first.
     */
    public static void setRowBytes(SQLiteDatabase db, int row, byte[] value) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder._se_v1("").intern(), Integer.valueOf(row));
        values.put(StringDecoder._se_v1("").intern(), value);
        db.replace(StringDecoder._se_v1("").intern(), null, values);
    }

    /**
     * Sets both ids and fills appId only when it is empty, then schedules syncToServer. Returns
     * whatever the scheduler returns for that task.
     */
    public boolean saveIdentity(final String uniqueId, final String packageName, long timestamp) {
        PushConfig.clientIdNumber = timestamp;
        if (TextUtils.isEmpty(PushConfig.appId)) {
            PushConfig.appId = packageName;
        }
        PushConfig.clientId = uniqueId;
        return syncToServer();
    }
    /**
     * Reads one row's blob selected by row id and decrypts it with PushConfig.cryptoKey, so
     * loadConfig must have run first. A missing row, a query failure or a decrypt failure all give
     * null.
     */
    public static byte[] getRowBytes(SQLiteDatabase db, int row) {
        String string = StringDecoder._se_v1("").intern();
        Cursor cursor = null;
        try {
            cursor = db.query(StringDecoder._se_v1("").intern(), new String[]{string},
                    StringDecoder._se_v1("").intern() + row, null, null,
                    null, null);
            if (cursor != null && cursor.moveToFirst()) {
                byte[] blob = cursor.getBlob(cursor.getColumnIndex(string));
                blob = ByteCrypto.decrypt(blob, PushConfig.cryptoKey);
                return blob;
            }
        }
        catch(Exception e) {
            return null;
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return null;


    }

    /**
     * Plain-text counterpart of getRowBytes: one row by id, with no decryption. Returns null when
     * the row is absent or the query throws.
     */
    public static String getRowString(SQLiteDatabase db, int row) {
        String column = StringDecoder._se_v1("").intern();
        Cursor cursor = null;
        try {
            cursor = db.query(StringDecoder._se_v1("").intern(), new String[]{column}, StringDecoder._se_v1("").intern() + row, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            } else {
                return cursor.getString(cursor.getColumnIndex(column));
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }



    /**
     * Same replace as setRowBytes but with a string value. A null value is stored as a null
     * column.
     */
    private static void writeRowString(SQLiteDatabase db, int row, String value) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder._se_v1("").intern(), Integer.valueOf(row));
        values.put(StringDecoder._se_v1("").intern(), value);
        db.replace(StringDecoder._se_v1("").intern(), null, values);
    }

    /**
     * Reads the stored crypto key row and decrypts it with a hash of the application's package
     * name. A failure is swallowed, and the fallback below sets the key.
     */
    public static void loadConfig(SQLiteDatabase db) {
        String column = StringDecoder._se_v1("").intern();
        Cursor cursor = null;
        try {
            cursor = db.query(StringDecoder._se_v1("").intern(), new String[]{column}, StringDecoder._se_v1("").intern(), new String[]{StringDecoder._se_v1("").intern()}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                byte[] keyBytes = ByteCrypto.decrypt(cursor.getBlob(cursor.getColumnIndex(column)), ByteCodec.hash(AppInfo.context.getPackageName()));
                PushConfig.cryptoKey = new String(keyBytes);
            }
        } catch (Exception e) {
            // falls back to a key derived below
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The key is still unset, so it is derived by hashing deviceKey, or a decoded constant
        // when deviceKey is null. The result is stable only while deviceKey is.
        if (PushConfig.cryptoKey == null) {
            String packageName = PushConfig.deviceKey;
            if (packageName == null) {
                packageName = StringDecoder._se_v1("").intern();
            }
            PushConfig.cryptoKey = ByteCodec.hash(packageName);
        }
        LogUtil.log(LOG_PREFIX + StringDecoder._se_v1("").intern());
    }

    /**
     * Reloads the key and the identity rows one by one and flags needsRewrite, so the next
     * loadRecords writes them back. Rows that are absent or empty leave their fields unchanged.
     */
    private void restoreState(SQLiteDatabase db) {
        needsRewrite = true;
        loadConfig(db);
        byte[] rowBytes = getRowBytes(db, ROW_CLIENT_ID);
        String defaultString = StringDecoder._se_v1("").intern();
        if (rowBytes != null) {
            try {
                String tsStr = new String(rowBytes);
                // A parse failure is swallowed, so clientIdNumber keeps its previous value rather
                // than dropping to 0 as in loadRecords.
                PushConfig.clientIdNumber = tsStr.equals(defaultString) ? 0 : Long.parseLong(tsStr);
            } catch (Exception e) {
            }
            LogUtil.log(LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.clientIdNumber);
        }
        rowBytes = getRowBytes(db, ROW_CLIENT_ID_STRING);
        if (rowBytes != null) {
            String clientId = new String(rowBytes);
            if (clientId.equals(defaultString)) {
                clientId = null;
            }
            PushConfig.lastClientId = clientId;
            PushConfig.clientId = clientId;
            LogUtil.log(LOG_PREFIX + StringDecoder._se_v1("").intern() + clientId);
        }
        String storedValue = getRowString(db, ROW_SECONDARY_ID);
        // Empty text leaves sessionId untouched, while the marker clears it to null. The same rule
        // holds for the text rows that follow.
        if (!TextUtils.isEmpty(storedValue)) {
            if (storedValue.equals(defaultString)) {
                storedValue = null;
            }
            PushConfig.sessionId = storedValue;
        }
        storedValue = PushConfig.sessionId;
        storedValue = getRowString(db, ROW_APP_ID);
        if (!TextUtils.isEmpty(storedValue)) {
            if (storedValue.equals(defaultString)) {
                storedValue = null;
            }
            PushConfig.appId = storedValue;
        }
        storedValue = getRowString(db, ROW_GROUP_ID);
        if (!TextUtils.isEmpty(storedValue)) {
            if (storedValue.equals(defaultString)) {
                storedValue = null;
            }
            PushConfig.groupId = storedValue;
        }
        storedValue = getRowString(db, ROW_HOST_ID);
        if (!TextUtils.isEmpty(storedValue)) {
            if (storedValue.equals(defaultString)) {
                storedValue = null;
            }
            PushConfig.hostId = storedValue;
        }
        storedValue = getRowString(db, ROW_ALIAS_VALUE);
        if (!TextUtils.isEmpty(storedValue)) {
            if (storedValue.equals(defaultString)) {
                storedValue = null;
            }
            PushConfig.alias = storedValue;
        }
    }

    /**
     * Builds a session id of the form decoded prefix, device key, decoded separator and current
     * milliseconds, trimmed to 62 characters when the result reaches 64. For example, a
     * 70-character result is cut to 62, while a 63-character one is kept whole.
     */
    public static void generateSessionId() {
        String deviceKey = PushConfig.deviceKey;
        String errorLabel = StringDecoder._se_v1("").intern();
        // deviceKey is used as given only when it is longer than 8 characters; otherwise a
        // replacement key is built below.
        if (TextUtils.isEmpty(deviceKey) || deviceKey.length() <= 8) {
            int sdkInt = Build.VERSION.SDK_INT;
            String devicePrefix = StringDecoder._se_v1("").intern();
            // Below Android O the key comes from DeviceInfo. From O on it is a hash of 15 random
            // digits, PushConfig.sessionSeed and a random UUID, with bare random digits if that
            // throws.
            if (sdkInt < Build.VERSION_CODES.O) {
                deviceKey = devicePrefix + DeviceInfo.getCachedValueG();
            } else {
                try {
                    deviceKey = devicePrefix + ByteCodec.hash(randomDigits() + PushConfig.sessionSeed + UUID.randomUUID());
                } catch (Throwable e) {
                    LogUtil.log(LOG_PREFIX + errorLabel + e.toString());
                    deviceKey = devicePrefix + randomDigits();
                }
            }
        }
        PushConfig.sessionId = new StringBuilder(StringDecoder._se_v1("").intern()).append(deviceKey).append(StringDecoder._se_v1("").intern()).append(System.currentTimeMillis()).toString();
        String sessionId = PushConfig.sessionId;
        if (sessionId.length() >= 64) {
            try {
                PushConfig.sessionId = sessionId.substring(0, 62);
            } catch (Throwable e) {
                LogUtil.log(LOG_PREFIX + errorLabel + e.toString());
            }
        }
    }

    /**
     * Loads only the app id row. Empty text keeps the current field and the marker sets it to
     * null.
     */
    private static void loadAppId(SQLiteDatabase db) {
        String storedValue = getRowString(db, ROW_APP_ID);
        if (!TextUtils.isEmpty(storedValue)) {
            if (storedValue.equals(StringDecoder._se_v1("").intern())) {
                storedValue = null;
            }
            PushConfig.appId = storedValue;
        }
    }

    /**
     * Returns false without scheduling when the value is unchanged. The task reads
     * PushConfig.heartbeatTime when it runs, so a newer value set before then is what gets
     * written.
     */
    private boolean updateHeartbeat(long value) {
        if (value == PushConfig.heartbeatTime) {
            return false;
        }
        PushConfig.heartbeatTime = value;
        return TaskExecutor.getInstance().schedule(new DbTask() {
            @Override
            public final void execute() {
                getInstance();
                setRowString(database, ROW_HEARTBEAT_TIME, String.valueOf(PushConfig.heartbeatTime));
            }
        }, false, true);
    }

    /**
     * Turns the string into platform-charset bytes and passes them through SecurityHelper.decrypt.
     * The encode step for blob rows; a null argument throws.
     */
    public static byte[] encodeBytes(String appId) {
        return SecurityHelper.decrypt(appId.getBytes());
    }



    /**
     * Writes the device info file, then rewrites the cache file when its cached string is missing
     * or 5 characters or fewer, the same bound loadRecords uses.
     */
    public static void refreshKeys() {
        CacheFiles.writeDeviceInfo();
        String value = CacheFiles.readCachedString();
        if (value == null || value.length() <= 5) {
            CacheFiles.writeCacheFile();
        }
    }

    /**
     * Loads only the alias row, with the empty and marker rules of restoreState.
     */
    private static void loadAlias(SQLiteDatabase db) {
        String storedValue = getRowString(db, ROW_ALIAS_VALUE);
        if (!TextUtils.isEmpty(storedValue)) {
            if (storedValue.equals(StringDecoder._se_v1("").intern())) {
                storedValue = null;
            }
            PushConfig.alias = storedValue;
        }
    }

    /**
     * Unlike updateHeartbeat, this returns true once the value changes, whatever the scheduler
     * returns.
     */
    private boolean updateSyncTimestamp(long timestamp) {
        if (PushConfig.syncTimestamp == timestamp) {
            return false;
        }
        PushConfig.syncTimestamp = timestamp;
        TaskExecutor.getInstance().schedule(new DbTask() {
            @Override
            public final void execute() {
                getInstance();
                setRowString(database, ROW_SYNC_TIMESTAMP, String.valueOf(PushConfig.syncTimestamp));
            }
        }, false, true);
        return true;
    }

    /**
     * Stores the id in secondaryKey and row 52, not in sessionId or row 3. There is no unchanged
     * check, so every call schedules a write.
     */
    private boolean setSecondaryId(final String id) {
        PushConfig.secondaryKey = id;
        return TaskExecutor.getInstance().schedule(new DbTask() {
            @Override
            public final void execute() {
                getInstance();
                setRowString(database, ROW_SECONDARY_KEY, id);
            }
        }, false, true);
    }

    /**
     * Runs onTableCreated on the executor, which writes the full snapshot of core rows from
     * current memory.
     */
    private void scheduleSync() {
        TaskExecutor.getInstance().schedule(new DbTask() {
            @Override
            public final void execute() {
                onTableCreated(database);
            }
        }, false, true);
    }

    /**
     * Loads only the group row, with the same empty and marker rules.
     */
    private static void loadGroup(SQLiteDatabase db) {
        String storedValue = getRowString(db, ROW_GROUP_ID);
        if (!TextUtils.isEmpty(storedValue)) {
            if (storedValue.equals(StringDecoder._se_v1("").intern())) {
                storedValue = null;
            }
            PushConfig.groupId = storedValue;
        }
    }

    /**
     * Skips unchanged values. Otherwise it returns the scheduler's result for writing row 16.
     */
    private boolean updateVersion(long version) {
        if (PushConfig.version == version) {
            return false;
        }
        PushConfig.version = version;
        return TaskExecutor.getInstance().schedule(new DbTask() {
            @Override
            public final void execute() {
                getInstance();
                setRowString(database, ROW_VERSION, String.valueOf(PushConfig.version));
            }
        }, false, true);
    }

    /**
     * Same encoding as encodeBytes.
     */
    private static byte[] encodeKey(String key) {
        return SecurityHelper.decrypt(key.getBytes());
    }

    /**
     * Same steps as refreshKeys: device info first, then the cache file only when its string is 5
     * characters or fewer or missing.
     */
    private static void ensureKeyFile() {
        CacheFiles.writeDeviceInfo();
        String value = CacheFiles.readCachedString();
        if (value == null || value.length() <= 5) {
            CacheFiles.writeCacheFile();
        }
    }

    /**
     * Loads only the host row, with the same empty and marker rules.
     */
    private static void loadHostKey(SQLiteDatabase db) {
        String storedValue = getRowString(db, ROW_HOST_ID);
        if (!TextUtils.isEmpty(storedValue)) {
            if (storedValue.equals(StringDecoder._se_v1("").intern())) {
                storedValue = null;
            }
            PushConfig.hostId = storedValue;
        }
    }

    /**
     * Skips unchanged values. The task writes whatever reportTime holds when it runs.
     */
    public boolean updateReportTime(final long value) {
        if (PushConfig.reportTime == value) {
            return false;
        }
        PushConfig.reportTime = value;
        return TaskExecutor.getInstance().schedule(new DbTask() {
            @Override
            public final void execute() {
                getInstance();
                setRowString(database, ROW_REPORT_TIME, String.valueOf(PushConfig.reportTime));
            }
        }, false, true);

    }

    /**
     * Null or empty endpoints are refused with false. Others are stored encoded in blob row 19.
     */
    private boolean setEndpoint(String endpoint) {
        if (TextUtils.isEmpty(endpoint)) {
            return false;
        }
        PushConfig.endpoint = endpoint;
        return TaskExecutor.getInstance().schedule(new DbTask() {
            @Override
            public final void execute() {
                getInstance();
                setRowBytes(database, ROW_ENDPOINT, encodeBytes(PushConfig.endpoint));
            }
        }, false, true);
    }

    /**
     * Returns exactly 15 decimal digits from a generator seeded by the absolute value of a random
     * long, so leading zeros are kept, for example 000381927465012.
     */
    private static String randomDigits() {
        StringBuilder sb = new StringBuilder();
        long random = new Random().nextLong();
        Random r = new Random(Math.abs(random));
        for (int i = 0; i < 15; i++) {
            sb.append(r.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * Loads only the session row; the local copy at the end has no effect on the field.
     */
    private static void loadSessionId(SQLiteDatabase db) {
        String storedValue = getRowString(db, ROW_SECONDARY_ID);
        if (!TextUtils.isEmpty(storedValue)) {
            if (storedValue.equals(StringDecoder._se_v1("").intern())) {
                storedValue = null;
            }
            PushConfig.sessionId = storedValue;
        }
        String sessionId = PushConfig.sessionId;
    }

    /**
     * No unchanged check; a null alias is written as a null column.
     */
    private boolean setAlias(String alias) {
        PushConfig.alias = alias;
        return TaskExecutor.getInstance().schedule(new DbTask() {
            @Override
            public final void execute() {
                getInstance();
                setRowString(database, ROW_ALIAS_VALUE, PushConfig.alias);
            }
        }, false, true);
    }

    /**
     * Gives the client a new session id and clears its identity. sessionId is nulled and
     * regenerated, and the new value is captured so the scheduled write stores exactly that id.
     * resetIdentity then zeroes the ids and schedules their sync. Last, the reconnect counter is
     * reset and the foreground check's clock is restamped.
     */
    private static void resetAndReinit() {
        String key = PushConfig.clientId;
        LogUtil.log(LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.clientId);
        PushConfig.sessionId = null;
        generateSessionId();
        final String secondaryId = PushConfig.sessionId;
        getInstance().postMessage(secondaryId);
        getInstance().resetIdentity();
        PushConfig.reconnectCount = 0;
        ForegroundCheckTask.getInstance().elapsedRealtime = SystemClock.elapsedRealtime();
    }

    /**
     * Parse failures are swallowed and leave clientIdNumber as it was. The value is logged
     * whenever the row existed.
     */
    private static void loadClientIdNumber(SQLiteDatabase db) {
        byte[] storedData = getRowBytes(db, ROW_CLIENT_ID);
        if (storedData != null) {
            try {
                String value = new String(storedData);
                PushConfig.clientIdNumber = value.equals("") ? 0 : Long.parseLong(value);
            } catch (Exception e) {
            }
            LogUtil.log(LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.clientIdNumber);
        }
    }

    /**
     * Returns true as soon as the tag changes, whatever the scheduler returns. A null tag throws
     * at the equals call.
     */
    private boolean updateLastTag(String t) {
        if (t.equals(PushConfig.lastTag)) {
            return false;
        }
        PushConfig.lastTag = t;
        TaskExecutor.getInstance().schedule(new DbTask() {
            @Override
            public final void execute() {
                getInstance();
                setRowString(database, ROW_LAST_TAG, PushConfig.lastTag);
            }
        }, false, true);
        return true;
    }

    /**
     * Loads the string id into both clientId and lastClientId, mapping the marker to null.
     */
    private static void loadClientId(SQLiteDatabase db) {
        byte[] storedData = getRowBytes(db, ROW_CLIENT_ID_STRING);
        if (storedData != null) {
            String str = new String(storedData);
            if (str.equals(StringDecoder._se_v1("").intern())) {
                str = null;
            }
            PushConfig.lastClientId = str;
            PushConfig.clientId = str;
            LogUtil.log(LOG_PREFIX + StringDecoder._se_v1("").intern() + str);
        }
    }

    /**
     * Writes the given text to row 3, the session id row, without touching PushConfig.sessionId.
     */
    private boolean postMessage(final String msg) {
        return TaskExecutor.getInstance().schedule(new DbTask() {
            @Override
            public final void execute() {
                getInstance();
                setRowString(database, ROW_SECONDARY_ID, msg);
            }
        }, false, true);
    }

    /**
     * Stored in PushConfig.retryCount, which row 18 feeds on load. There is no unchanged check.
     */
    public final boolean setPriorityCode(int i) {
        PushConfig.retryCount = i;
        return TaskExecutor.getInstance().schedule(new DbTask() {
            @Override
            public final void execute() {
                getInstance();
                setRowString(database, ROW_PRIORITY_CODE, String.valueOf(PushConfig.retryCount));
            }
        }, false, true);

    }

    /**
     * The id fields change at once through PushConfig.updateClientId. The task later writes the
     * numeric and string rows from whatever the fields hold then, and refreshes the device info
     * file.
     */
    public final boolean setClientId(long id) {
        PushConfig.updateClientId(id);
        return TaskExecutor.getInstance().schedule(new DbTask() {
            @Override
            public final void execute() {
                getInstance();
                setRowBytes(database, ROW_CLIENT_ID, SecurityHelper.decrypt(String.valueOf(PushConfig.clientIdNumber).getBytes()));
                getInstance();
                setRowBytes(database, ROW_CLIENT_ID_STRING, encodeBytes(PushConfig.clientId));
                CacheFiles.writeDeviceInfo();
            }
        }, false, true);

    }

    /**
     * After writing row 2 it also creates the cache file when the cached string is missing or 5
     * characters or fewer, so the loadRecords fallback can find an app id.
     */
    public final boolean setAppId(String appId) {
        PushConfig.appId = appId;
        return TaskExecutor.getInstance().schedule(new DbTask() {
            @Override
            public final void execute() {
                getInstance();
                setRowString(database, ROW_APP_ID, PushConfig.appId);
                String cacheStr = CacheFiles.readCachedString();
                if (cacheStr == null || cacheStr.length() <= 5) {
                    CacheFiles.writeCacheFile();
                }
            }
        }, false, true);
    }

    /**
     * Empty tokens and tokens equal to the current field are refused. The marker sets the field to
     * null but the row still receives the raw token. So after one marker call the field is null,
     * and a second marker call is not seen as unchanged and writes again.
     */
    public final boolean setSecondaryToken(final String token, boolean primary) {
        TaskScheduler scheduler;
        DbTask task;
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        String security = StringDecoder._se_v1("").intern();
        if (primary) {
            if (token.equals(PushConfig.secondaryToken)) {
                return false;
            }
            PushConfig.secondaryToken = token.equals(security) ? null : token;
            scheduler = TaskExecutor.getInstance();
            task = new DbTask() {
                @Override
                public final void execute() {
                    getInstance();
                    setRowBytes(database, ROW_SECONDARY_TOKEN, encodeBytes(token));
                }
            };
        } else {
            if (token.equals(PushConfig.backupSecondaryToken)) {
                return false;
            }
            PushConfig.backupSecondaryToken = token.equals(security) ? null : token;
            scheduler = TaskExecutor.getInstance();
            task = new DbTask() {
                @Override
                public final void execute() {
                    getInstance();
                    setRowBytes(database, ROW_BACKUP_SECONDARY_TOKEN, encodeBytes(token));
                }
            };
        }
        return scheduler.schedule(task, false, true);
    }

    /**
     * Turning debug off disables logging at once; turning it on only updates the field and row 15.
     */
    public final boolean setEnabled(boolean enabled) {
        if (PushConfig.debugEnabled == enabled) {
            return false;
        }
        PushConfig.debugEnabled = enabled;
        if (!enabled) {
            LogUtil.disableLog();
        }
        return TaskExecutor.getInstance().schedule(new DbTask() {
            @Override
            public final void execute() {
                getInstance();
                setRowString(database, ROW_LOG_FLAG, String.valueOf(PushConfig.debugEnabled));
            }
        }, false, true);

    }

    /**
     * Nothing to do when the database reports ready.
     */
    @Override
    public final void onReady() {
    }

    /**
     * Writes a full snapshot of the core rows from memory. The id and key blobs are encrypted
     * directly with ByteCrypto instead of the SecurityHelper path used by the setters. clientId
     * and cryptoKey must be non-null, or getBytes throws.
     */
    @Override
    public final void onTableCreated(SQLiteDatabase db) {
        byte[] encrypted = ByteCrypto.encrypt(String.valueOf(PushConfig.clientIdNumber).getBytes(), PushConfig.cryptoKey);
        setRowBytes(db, ROW_CLIENT_ID, encrypted);
        writeRowString(db, ROW_SERVICE_FLAG, String.valueOf(PushConfig.serviceEnabled));
        writeRowString(db, ROW_HEARTBEAT_TIME, String.valueOf(PushConfig.heartbeatTime));
        writeRowString(db, ROW_REPORT_TIME, String.valueOf(PushConfig.reportTime));
        writeRowString(db, ROW_SECONDARY_ID, PushConfig.sessionId);
        writeRowString(db, ROW_SEQUENCE, String.valueOf(PushConfig.sequence));
        writeRowString(db, ROW_SYNC_TIMESTAMP, String.valueOf(PushConfig.syncTimestamp));
        setRowBytes(db, ROW_CLIENT_ID_STRING, ByteCrypto.encrypt(PushConfig.clientId.getBytes(), PushConfig.cryptoKey));
        writeRowString(db, ROW_APP_ID, PushConfig.appId);
        setRowBytes(db, ROW_CRYPT_KEY, ByteCrypto.encrypt(PushConfig.cryptoKey.getBytes(), ByteCodec.hash(PushConfig.context.getPackageName())));
    }

    /**
     * Persists the current debugExpireTime to row 53. The caller sets the field beforehand.
     */
    public final boolean saveDebugExpireTime() {
        return TaskExecutor.getInstance().schedule(new DbTask() {
            @Override
            public final void execute() {
                setRowString(database, ROW_DEBUG_EXPIRE, String.valueOf(PushConfig.debugExpireTime));
            }
        }, false, true);
    }

    /**
     * Skips unchanged values and otherwise writes flowType as text to row 47.
     */
    public final boolean setFlowType(int type) {
        if (PushConfig.flowType == type) {
            return false;
        }
        PushConfig.flowType = type;
        return TaskExecutor.getInstance().schedule(new DbTask() {
            @Override
            public final void execute() {
                getInstance();
                setRowString(database, ROW_FLOW_TYPE, String.valueOf(PushConfig.flowType));
            }
        }, false, true);

    }

    /**
     * The task writes the captured argument, not the field, so a later change to sessionTime does
     * not alter what this call stores.
     */
    public final boolean setSessionTime(final long time) {
        PushConfig.sessionTime = time;
        LogUtil.log(LOG_PREFIX + StringDecoder._se_v1("").intern() + time);
        return TaskExecutor.getInstance().schedule(new DbTask() {
            @Override
            public final void execute() {
                getInstance();
                setRowString(database, ROW_SESSION_TIME, String.valueOf(time));
            }
        }, false, true);
    }

    /**
     * No unchanged check; a null id is stored as a null column.
     */
    public final boolean setGroupId(String id) {
        PushConfig.groupId = id;
        return TaskExecutor.getInstance().schedule(new DbTask() {
            @Override
            public final void execute() {
                getInstance();
                setRowString(database, ROW_GROUP_ID, PushConfig.groupId);
            }
        }, false, true);
    }

    /**
     * Only null is refused here, so an empty token is accepted, unlike setSecondaryToken. The
     * marker maps the field to null while the row stores the raw token.
     */
    public final boolean setPushToken(final String token, boolean primary) {
        TaskScheduler scheduler;
        DbTask task;
        if (token == null) {
            return false;
        }
        String security = StringDecoder._se_v1("").intern();
        if (primary) {
            if (token.equals(PushConfig.pushToken)) {
                return false;
            }
            PushConfig.pushToken = token.equals(security) ? null : token;
            scheduler = TaskExecutor.getInstance();
            task = new DbTask() {
                @Override
                public final void execute() {
                    getInstance();
                    setRowBytes(database, ROW_PUSH_TOKEN, encodeBytes(token));
                }
            };
        } else {
            if (token.equals(PushConfig.backupPushToken)) {
                return false;
            }
            PushConfig.backupPushToken = token.equals(security) ? null : token;
            scheduler = TaskExecutor.getInstance();
            task = new DbTask() {
                @Override
                public final void execute() {
                    getInstance();
                    setRowBytes(database, ROW_BACKUP_PUSH_TOKEN, encodeBytes(token));
                }
            };
        }
        return scheduler.schedule(task, false, true);
    }

    /**
     * Only writes row 40. SwitchState in memory is not changed and polling is not started here.
     */
    public final boolean notifySwitch(final boolean switchOn) {
        return TaskExecutor.getInstance().schedule(new DbTask() {
            @Override
            public final void execute() {
                getInstance();
                setRowString(database, ROW_MODE_FLAG, String.valueOf(switchOn));
            }
        }, false, true);
    }

    /**
     * Zeroes the numeric id, sets the string id to the decoded marker, and persists both through
     * syncToServer.
     */
    public final boolean resetIdentity() {
        PushConfig.clientIdNumber = 0;
        PushConfig.clientId = StringDecoder._se_v1("").intern();
        return syncToServer();
    }

    /**
     * Skips unchanged values and otherwise writes the sequence to row 11.
     */
    public final boolean setSequence(long seq) {
        if (PushConfig.sequence == seq) {
            return false;
        }
        PushConfig.sequence = seq;
        return TaskExecutor.getInstance().schedule(new DbTask() {
            @Override
            public final void execute() {
                getInstance();
                setRowString(database, ROW_SEQUENCE, String.valueOf(PushConfig.sequence));
            }
        }, false, true);

    }

    /**
     * No unchanged check; the task writes whatever hostId holds when it runs.
     */
    public final boolean setHostId(String id) {
        PushConfig.hostId = id;
        return TaskExecutor.getInstance().schedule(new DbTask() {
            @Override
            public final void execute() {
                getInstance();
                setRowString(database, ROW_HOST_ID, PushConfig.hostId);
            }
        }, false, true);
    }

    /**
     * Picks the field by primary. A primary call whose value differs sets tagValue. A primary call
     * with an equal value, or a backup call equal to backupTagValue, returns false. Any other
     * backup call sets backupTagValue. The marker stores null in the field but the raw value in
     * blob row 50 or 49.
     */
    public final boolean setTagValue(final String value, final boolean primary) {
        final String stored;
        if (value == null) {
            return false;
        }
        if (value.equals(StringDecoder._se_v1("").intern()))
            stored = null;
        else
            stored = value;

        if (primary && !TextUtils.equals(PushConfig.tagValue, value)) {
            PushConfig.tagValue = stored;
        } else if (primary || TextUtils.equals(PushConfig.backupTagValue, value)) {
            return false;
        } else {
            PushConfig.backupTagValue = stored;
        }
        LogUtil.log(LOG_PREFIX + StringDecoder._se_v1("").intern() + primary + StringDecoder._se_v1("").intern() + value);
        return TaskExecutor.getInstance().schedule(new DbTask() {
            @Override
            public final void execute() {
                getInstance();
                setRowBytes(database, !primary ? ROW_BACKUP_TAG_VALUE : ROW_TAG_VALUE, encodeBytes(value));
            }
        }, false, true);

    }

    /**
     * Writes the app id, numeric id and string id rows from current memory, then runs refreshKeys
     * for the side files.
     */
    public final boolean syncToServer() {
        return TaskExecutor.getInstance().schedule(new DbTask() {
            @Override
            public final void execute() {
                getInstance();
                setRowString(database, ROW_APP_ID, PushConfig.appId);
                setRowBytes(database, ROW_CLIENT_ID, encodeBytes(String.valueOf(PushConfig.clientIdNumber)));
                setRowBytes(database, ROW_CLIENT_ID_STRING, encodeBytes(PushConfig.clientId));
                refreshKeys();
            }
        }, false, true);

    }

    /**
     * Skips unchanged values and otherwise writes refreshTime to row 6.
     */
    public final boolean setRefreshTime(long value) {
        if (PushConfig.refreshTime == value) {
            return false;
        }
        PushConfig.refreshTime = value;
        return TaskExecutor.getInstance().schedule(new DbTask() {
            @Override
            public final void execute() {
                getInstance();
                setRowString(database, ROW_REFRESH_TIME, String.valueOf(PushConfig.refreshTime));
            }
        }, false, true);

    }

    /**
     * Stored in PushConfig.lastDate and row 17. A null argument throws at the equals check.
     */
    public final boolean setExtra(String extra) {
        if (extra.equals(PushConfig.lastDate)) {
            return false;
        }
        PushConfig.lastDate = extra;
        return TaskExecutor.getInstance().schedule(new DbTask() {
            @Override
            public final void execute() {
                getInstance();
                setRowString(database, ROW_EXTRA, String.valueOf(PushConfig.lastDate));
            }
        }, false, true);

    }
}

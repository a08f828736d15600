/*
 * Keeps an in-memory list of task items mirrored in a SQLite table, with every table change queued
 * as a DbTask on the TaskExecutor instead of run inline. loadRecords fills the list from the table
 * and deletes rows that are too old or have used up their retries. add enforces per-type limits
 * before storing, updateRecord bumps an item's retry count, and removeById drops an item from
 * memory and the table. The list is changed in memory first and the matching database write runs
 * later, so the two can briefly differ.
 */
package com.igexin.push.core.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.codec.ByteCodec;
import com.igexin.common.framework.task.TaskExecutor;
import com.igexin.push.config.PushConfig2;
import com.igexin.push.core.model.TaskItem;
import com.igexin.push.db.DbTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageStore implements DatabaseHook {
    private static final String KEY_B = "";
    /**
     * Once the list holds this many items, add rejects every type except 2 and 7, e.g. a type 3
     * item arriving at 318 items is dropped.
     */
    private static final int MAX_TOTAL = 318;
    /**
     * Cap on stored type 3 items, checked in add.
     */
    private static final int MAX_TYPE_THREE = 300;
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile MessageStore instance;
    /**
     * A copy-on-write list lets findById and countByType iterate a snapshot without
     * ConcurrentModificationException while other threads add or remove items.
     */
    public final List<TaskItem> items = new CopyOnWriteArrayList<>();

    private MessageStore() {
    }

    /**
     * Linear scan used by add to check the per-type caps.
     */
    private int countByType(byte type) {
        int count = 0;
        for (TaskItem taskItem : this.items) {
            if (taskItem.type == type) {
                count++;
            }
        }
        return count;
    }

    /**
     * Content is stored as the ByteCodec encoding of its bytes and loadRecords decodes it back. A
     * null item gives null values.
     */
    public static ContentValues toContentValues(TaskItem taskItem) {
        if (taskItem == null) {
            return null;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringDecoder._se_v1("").intern(), taskItem.id);
        contentValues.put(StringDecoder._se_v1("").intern(), ByteCodec.encode(taskItem.content.getBytes()));
        contentValues.put(StringDecoder._se_v1("").intern(), taskItem.type);
        contentValues.put(StringDecoder._se_v1("").intern(), taskItem.timestamp);
        contentValues.put(StringDecoder._se_v1("").intern(), taskItem.retryCount);
        return contentValues;
    }

    public static MessageStore getInstance() {
        if (instance == null) {
            synchronized (MessageStore.class) {
                if (instance == null) {
                    instance = new MessageStore();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false for an unknown id. Otherwise the in-memory item is changed at once and a
     * full-row update keyed by id is queued. The raised retry count is what loadRecords later
     * compares with PushConfig2.maxRetryCount.
     */
    public boolean updateRecord(final long id, long timestamp) {
        TaskItem item = findById(id);
        if (item == null) {
            return false;
        }
        item.timestamp = timestamp;
        item.retryCount++;
        TaskExecutor.getInstance().submit(new DbTask(toContentValues(item)) {
            @Override
            public final void onExecute() {
                this.database.update(StringDecoder._se_v1("").intern(), this.values, StringDecoder._se_v1("").intern(), new String[]{String.valueOf(id)});
            }
        }, true, true);
        return true;
    }

    /**
     * Removes only the earliest item of the type in list order, and ignores any error.
     */
    private void removeFirstOfType(byte type) {
        TaskItem taskItem = null;
        try {
            for (TaskItem item : this.items) {
                if (item.type == type) {
                    taskItem = item;
                    break;
                }
            }
            if (taskItem != null) {
                removeById(taskItem.id, true);
            }
        } catch (Throwable th) {
        }
    }

    private List<TaskItem> getItems() {
        return this.items;
    }

    /**
     * Returns the first item with a matching id, or null.
     */
    public final TaskItem findById(long id) {
        for (TaskItem taskItem : this.items) {
            if (taskItem.id == id) {
                return taskItem;
            }
        }
        return null;
    }

    /**
     * The database delete is queued even when no item is found in memory. That lets loadRecords
     * delete rows it never loaded. The flag z and its negation are passed to submit.
     */
    public final void removeById(final long id, boolean z) {
        TaskItem item = findById(id);
        if (item != null) {
            this.items.remove(item);
        }
        TaskExecutor.getInstance().submit(new DbTask(toContentValues(item)) {
            @Override
            public final void onExecute() {
                this.database.delete(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), new String[]{String.valueOf(id)});
            }
        }, z, !z);
    }

    @Override
    public final void loadRecords(SQLiteDatabase db) {
        Cursor query = null;
        try {
            // The reads below depend on this column order: 0 id, 1 content blob, 2 type, 3
            // timestamp, 4 retry count.
            query = db.query(StringDecoder._se_v1("").intern(), new String[]{StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()}, null, null, null, null, null);
            long currentTimeMillis = System.currentTimeMillis();
            if (query != null) {
                while (query.moveToNext()) {
                    long id = query.getLong(0);
                    byte type = (byte) query.getInt(2);
                    long timestamp = query.getLong(3);
                    int retryCount = query.getInt(4);
                    // Records older than three days or at the retry limit are deleted instead of loaded.
                    if ((timestamp != 0 && currentTimeMillis - timestamp > 259200000) || retryCount >= PushConfig2.maxRetryCount - 1) {
                        removeById(id, true);
                    } else {
                        TaskItem taskItem = new TaskItem(id, new String(ByteCodec.decode(query.getBlob(1))), type, timestamp);
                        taskItem.retryCount = retryCount;
                        this.items.add(taskItem);
                    }
                }
            }
        } catch (Exception e) {
            // On an exception the load stops, but the items already added stay in the list.
            if (query != null) {
                query.close();
            }
            return;
        } catch (Throwable th) {
            if (query != null) {
                query.close();
            }
            throw th;
        }
        if (query != null) {
            query.close();
        }
    }

    @Override
    public final void onReady() {
    }

    @Override
    public final void onTableCreated(SQLiteDatabase db) {
    }

    /**
     * Type 2 or 7 first drops one stored item of its type, so each add replaces rather than grows.
     * Types 3, 5, 6 and 8 are silently dropped at caps of 300, 3, 10 and 3 (e.g. a fourth type 5).
     * Other types are limited only by MAX_TOTAL.
     */
    public final void add(TaskItem taskItem) {
        // Past the total limit only types 2 and 7 are accepted; they replace their oldest stored item.
        if (this.items.size() < MAX_TOTAL || taskItem.type == (byte) 2 || taskItem.type == (byte) 7) {
            switch (taskItem.type) {
                case (byte) 2:
                    removeFirstOfType((byte) 2);
                    break;
                case (byte) 3:
                    if (countByType((byte) 3) < MAX_TYPE_THREE) {
                        break;
                    }
                    return;
                case (byte) 5:
                    if (countByType((byte) 5) < 3) {
                        break;
                    }
                    return;
                case (byte) 6:
                    if (countByType((byte) 6) < 10) {
                        break;
                    }
                    return;
                case (byte) 7:
                    removeFirstOfType((byte) 7);
                    break;
                case (byte) 8:
                    if (countByType((byte) 8) < 3) {
                        break;
                    }
                    return;
            }
            this.items.add(taskItem);
            TaskExecutor.getInstance().submit(new DbTask(toContentValues(taskItem)) {
                @Override
                public final void onExecute() {
                    // replace inserts the row or overwrites an existing row with the same key.
                    this.database.replace(StringDecoder._se_v1("").intern(), null, this.values);
                }
            }, false, true);
        }
    }
}

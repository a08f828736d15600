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
    private static final int MAX_TOTAL = 318;
    private static final int MAX_TYPE_THREE = 300;
    private static volatile MessageStore instance;
    public final List<TaskItem> items = new CopyOnWriteArrayList<>();

    private MessageStore() {
    }

    private int countByType(byte b) {
        int i = 0;
        for (TaskItem taskItem : this.items) {
            if (taskItem.type == b) {
                i++;
            }
        }
        return i;
    }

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

    public boolean updateRecord(final long j, long j2) {
        TaskItem findById = findById(j);
        if (findById == null) {
            return false;
        }
        findById.timestamp = j2;
        findById.retryCount++;
        TaskExecutor.getInstance().submit(new DbTask(toContentValues(findById)) {
            @Override
            public final void onExecute() {
                this.database.update(StringDecoder._se_v1("").intern(), this.values, StringDecoder._se_v1("").intern(), new String[]{String.valueOf(j)});
            }
        }, true, true);
        return true;
    }

    private void removeFirstOfType(byte b) {
        TaskItem taskItem = null;
        try {
            for (TaskItem taskItem2 : this.items) {
                if (taskItem2.type == b) {
                    taskItem = taskItem2;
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

    public final TaskItem findById(long j) {
        for (TaskItem taskItem : this.items) {
            if (taskItem.id == j) {
                return taskItem;
            }
        }
        return null;
    }

    public final void removeById(final long j, boolean z) {
        TaskItem findById = findById(j);
        if (findById != null) {
            this.items.remove(findById);
        }
        TaskExecutor.getInstance().submit(new DbTask(toContentValues(findById)) {
            @Override
            public final void onExecute() {
                this.database.delete(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), new String[]{String.valueOf(j)});
            }
        }, z, !z);
    }

    @Override
    public final void loadRecords(SQLiteDatabase sQLiteDatabase) {
        Cursor query = null;
        try {
            query = sQLiteDatabase.query(StringDecoder._se_v1("").intern(), new String[]{StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()}, null, null, null, null, null);
            long currentTimeMillis = System.currentTimeMillis();
            if (query != null) {
                while (query.moveToNext()) {
                    long j = query.getLong(0);
                    byte b = (byte) query.getInt(2);
                    long j2 = query.getLong(3);
                    int i = query.getInt(4);
                    // Records older than three days or at the retry limit are deleted instead of loaded.
                    if ((j2 != 0 && currentTimeMillis - j2 > 259200000) || i >= PushConfig2.maxRetryCount - 1) {
                        removeById(j, true);
                    } else {
                        TaskItem taskItem = new TaskItem(j, new String(ByteCodec.decode(query.getBlob(1))), b, j2);
                        taskItem.retryCount = i;
                        this.items.add(taskItem);
                    }
                }
            }
        } catch (Exception e) {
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
    public final void onTableCreated(SQLiteDatabase sQLiteDatabase) {
    }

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
                    this.database.replace(StringDecoder._se_v1("").intern(), null, this.values);
                }
            }, false, true);
        }
    }
}

/*
 * Creates service call tasks and starts them at once on the shared executor c.a. It also keeps a
 * static list of AsyncTasks in which finished or cancelled entries are dropped whenever a new task
 * is added.
 */
package com.huawei.updatesdk.b.g;

import android.os.AsyncTask;

import apkmanager.stringen.v1.He72594ad;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskManager {

    /**
     * A CopyOnWriteArrayList's iterator works on a snapshot, so the cleanup loop in addTask can
     * remove entries while it iterates.
     */
    private static List<AsyncTask> tasks = new CopyOnWriteArrayList();

    public static com.huawei.updatesdk.core.task.ServiceCallTask createTask(com.huawei.updatesdk.core.framework.task.bean.TaskRequest request, com.huawei.updatesdk.core.framework.task.bean.TaskListener callback) {
        // The task starts before createTask returns, so the callback may run before the caller
        // gets the task back.
        com.huawei.updatesdk.core.task.ServiceCallTask task = new com.huawei.updatesdk.core.task.ServiceCallTask(request, callback);
        execute(task, request);
        return task;
    }

    public static List<AsyncTask> getTasks() {
        return tasks;
    }

    /**
     * A null task is ignored. Otherwise the list is pruned and the task is appended, even if it is
     * already in the list.
     */
    public static void addTask(AsyncTask task) {
        if (task == null) {
            return;
        }

        // Drop finished or cancelled tasks before adding the new one
        for (AsyncTask t : tasks) {
            if (t == null) {
                continue;
            }

            if (t.getStatus() == AsyncTask.Status.FINISHED || t.isCancelled()) {
                tasks.remove(t);
            }
        }

        tasks.add(task);
    }

    private static void execute(final com.huawei.updatesdk.core.task.ServiceCallTask task, com.huawei.updatesdk.core.framework.task.bean.TaskRequest request) {
        {
            // Logs the executor's active thread count and total task count just before the task is
            // submitted.
            String msg =
                    He72594ad._se_v1("").intern()
                            + c.a.getActiveCount()
                            + He72594ad._se_v1("").intern()
                            + c.a.getTaskCount();
            com.huawei.updatesdk.a.a.UpdateLog.info(He72594ad._se_v1("").intern(), msg);
            task.executeOn(c.a);
        }
    }
}

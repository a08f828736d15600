package com.huawei.updatesdk.b.g;

import android.os.AsyncTask;

import apkmanager.stringen.v1.He72594ad;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class b {

    private static List<AsyncTask> a = new CopyOnWriteArrayList();

    public static com.huawei.updatesdk.core.task.ServiceCallTask a(com.huawei.updatesdk.core.framework.task.bean.TaskRequest request, com.huawei.updatesdk.core.framework.task.bean.TaskListener callback) {
        com.huawei.updatesdk.core.task.ServiceCallTask task = new com.huawei.updatesdk.core.task.ServiceCallTask(request, callback);
        a(task, request);
        return task;
    }

    public static List<AsyncTask> a() {
        return a;
    }

    public static void a(AsyncTask task) {
        if (task == null) {
            return;
        }

        // Drop finished or cancelled tasks before adding the new one
        for (AsyncTask t : a) {
            if (t == null) {
                continue;
            }

            if (t.getStatus() == AsyncTask.Status.FINISHED || t.isCancelled()) {
                a.remove(t);
            }
        }

        a.add(task);
    }

    private static void a(final com.huawei.updatesdk.core.task.ServiceCallTask task, com.huawei.updatesdk.core.framework.task.bean.TaskRequest request) {
        {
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

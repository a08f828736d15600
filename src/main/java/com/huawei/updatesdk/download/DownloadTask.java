/*
 * Downloads one update package on a background thread into a cache file, then reports progress and
 * the outcome through a Handler that turns each message into an intent for EventDispatcher.
 * doInBackground registers the task with TaskManager. saveFile then opens the target file, and
 * download streams the HTTPS body into it, checks its size and hash, sends the final state and
 * removes the task from TaskManager. cancelTask works from its own thread: it disconnects the
 * connection that download is reading from and deletes the cache directory.
 */
package com.huawei.updatesdk.download;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.updatesdk.support.app.context.AppContext;
import com.huawei.updatesdk.core.intent.IntentWrapper;
import com.huawei.updatesdk.support.util.FileUtils;
import com.huawei.updatesdk.a.a.UpdateLog;
import com.huawei.updatesdk.b.f.EventDispatcher;
import com.huawei.updatesdk.b.g.TaskManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

public class DownloadTask extends AsyncTask<Void, Void, Void> {

    /**
     * DownloadTask消息定义.
     * States: 2 progress, 3 cancelled, 4 finished and verified, 5 failed.
     */
    public static class MessageHandler extends Handler {
        private MessageHandler() {
        }

        /**
         * Messages whose payload is not a TaskInfo are ignored. For state 4, installation starts
         * and the state is then sent as an int in a bundle, in the same way as states 3 and 5. For
         * state 2, the total and downloaded sizes are sent as long extras.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!(msg.obj instanceof TaskInfo)) {
                return;
            }
            TaskInfo info = (TaskInfo) msg.obj;
            Intent intent = new Intent();
            IntentWrapper intentWrapper = IntentWrapper.wrap(intent);
            switch (msg.what) {
                case 4:
                    InstallLauncher.startInstall(
                        AppContext.getInstance().getContext(),
                        DownloadTask.getCachePath() + He72594ad._se_v1("").intern(),
                        info.getUrl());
                    // the finished state is then reported like the final states
                case 3:
                case 5:
                    Bundle bundle = new Bundle();
                    bundle.putInt(He72594ad._se_v1("").intern(), msg.what);
                    intent.putExtras(bundle);
                    EventDispatcher.getInstance().dispatchDownloadState(intentWrapper);
                    return;
                case 2:
                    // The total is the expected size carried by the task, as copied in by
                    // sendProgress, not a size reported by the server.
                    long total = info.getFileSize();
                    intent.putExtra(He72594ad._se_v1("").intern(), total);
                    long now = info.getDownloadedSize();
                    intent.putExtra(He72594ad._se_v1("").intern(), now);
                    EventDispatcher.getInstance().dispatchDownloadProgress(intentWrapper);
                    return;
                default:
                    break;
            }
        }
    }

    /**
     * Assigned in download on the background thread, and disconnected either there or from the
     * thread started by cancelTask.
     */
    private HttpsURLConnection connection;

    /**
     * Set only by cancelTask, and only once a connection exists; the final report in download uses
     * it to choose state 3 over state 5.
     */
    private boolean cancelled = false;

    private TaskInfo taskInfo;

    private String url;

    /**
     * Becomes null after detachHandler, from then on sendProgress drops every message.
     */
    private Handler handler = new MessageHandler();

    /**
     * url stays null when the task's URL is empty. It is only echoed back in messages; the request
     * itself uses getDownloadUrl.
     */
    public DownloadTask(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
        if (!TextUtils.isEmpty(taskInfo.getUrl())) {
            this.url = taskInfo.getUrl();
        }
    }

    /**
     * A fresh TaskInfo is built for each message, so the handler reads the sizes as they were when
     * the message was sent.
     */
    private void sendProgress(final int now, final long total, final String url, final int msgAct) {
        TaskInfo info = new TaskInfo();
        info.setDownloadedSize(now);
        info.setFileSize(total);
        info.setUrl(url);
        Handler messageHandler = this.handler;
        if (messageHandler == null) {
            return;
        }
        messageHandler.sendMessage(messageHandler.obtainMessage(msgAct, info));
    }

    private static String createCacheDir() {
        String cachePath = AppContext.getInstance().getStoragePath();
        if (TextUtils.isEmpty(cachePath)) {
            return "";
        }
        cachePath += He72594ad._se_v1("").intern();
        File cacheFile = new File(cachePath);
        if (!cacheFile.exists()) {
            if (!cacheFile.mkdirs()) {
                return "";
            }
        }
        return cachePath;
    }

    /**
     * Returns without writing when there is no download URL. Opening the stream truncates any
     * earlier file at that path. Exceptions are logged and not rethrown, and the raw stream is
     * closed here on every path.
     */
    private void saveFile(TaskInfo taskInfo, String cachePath) {
        String cacheFileIOExceptionError = He72594ad._se_v1("").intern();
        String TAG = He72594ad._se_v1("").intern();
        if (taskInfo == null || TextUtils.isEmpty(taskInfo.getDownloadUrl())) {
            return;
        }
        String filePath = cachePath + He72594ad._se_v1("").intern();
        File cacheFile = new File(filePath);
        OutputStream outputStream = null;
        boolean complete;
        try {
            outputStream = new FileOutputStream(cacheFile);
            complete = download(taskInfo, outputStream, filePath);
            if (!complete) {
                // An incomplete or unverified result deletes the whole directory from
                // getCachePath, which resolves it again, and may recreate it, before the deletion.
                FileUtils.deleteRecursively(new File(getCachePath()));
            }
        } catch (FileNotFoundException e1) {
            UpdateLog.error(TAG, He72594ad._se_v1("").intern() + e1.toString());
        } catch (Exception e) {
            UpdateLog.error(TAG, He72594ad._se_v1("").intern() + e.toString());
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    UpdateLog.error(TAG, cacheFileIOExceptionError);
                }
            }
        }
    }

    private void closeStreams(InputStream inputStream, OutputStream outputStream) {
        String TAG = He72594ad._se_v1("").intern();
        String closeError = He72594ad._se_v1("").intern();
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                UpdateLog.error(TAG, closeError + e.toString());
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                UpdateLog.error(TAG, closeError + e.toString());
            }
        }
    }

    /**
     * Returns true only when the status is 200 or 206, the byte count equals the task's expected
     * size, that size is positive, and the file digest equals the task hash ignoring case.
     */
    private boolean download(TaskInfo taskInfo, OutputStream outputStream, String filePath) {
        String TAG = He72594ad._se_v1("").intern();
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;

        // Stays -1 unless the status is 200 or 206, so an early return reports count 0 and size
        // -1.
        long fileSize = -1L;
        int count = 0;
        boolean fileFullCheck = false;

        try {
            connection = ConnectionFactory.getInstance().openConnection(taskInfo.getDownloadUrl());

            if (connection == null) {
                return false;
            }

            connection.connect();

            final int responseCode = connection.getResponseCode();
            if (HttpURLConnection.HTTP_OK == responseCode
                    || HttpURLConnection.HTTP_PARTIAL == responseCode) {
                fileSize = taskInfo.getFileSize();
            } else {
                return false;
            }
            try {
                bufferedInputStream = new BufferedInputStream(connection.getInputStream(), 8192);
                bufferedOutputStream = new BufferedOutputStream(outputStream, 8192);
                byte[] buffer = new byte[8192];
                int readTemp;
                long time = 0;
                while ((readTemp = bufferedInputStream.read(buffer)) != -1) {
                    bufferedOutputStream.write(buffer, 0, readTemp);
                    count += readTemp;
                    // Throttles progress to at most one report per second. Because time starts at
                    // 0, the first chunk is always considered. For example, with a size of 20000
                    // and three 8192-byte chunks arriving within one second, only 8192 is
                    // reported.
                    if (Math.abs(System.currentTimeMillis() - time) <= 1000) {
                        continue;
                    }
                    time = System.currentTimeMillis();
                    // A chunk that brings count exactly to fileSize sends no progress message; the
                    // completion state follows instead.
                    if (count != fileSize) {
                        sendProgress(count, fileSize, url, 2);
                    }
                }
            } finally {
                // Closing the buffered output flushes it into the file before the digest reads
                // filePath. Setting both locals to null makes the second closeStreams call in the
                // outer finally do nothing.
                closeStreams(bufferedInputStream, bufferedOutputStream);
                bufferedInputStream = null;
                bufferedOutputStream = null;
            }
            // For example, an expected size of 0 fails this check even when 0 bytes arrive and the
            // hash matches.
            fileFullCheck = (count == fileSize && fileSize > 0
                && !TextUtils.isEmpty(taskInfo.getHash())
                && taskInfo.getHash().equalsIgnoreCase(
                    FileUtils.digestFile(filePath, He72594ad._se_v1("").intern())));
            if (fileFullCheck) {
                sendProgress(count, fileSize, url, 4);
            }
            return fileFullCheck;
        } catch (Exception e) {
            UpdateLog.error(TAG, He72594ad._se_v1("").intern() + e.toString());
        } finally {
            // Runs on every exit, including the early returns and exceptions. Any unverified
            // outcome sends state 3 if cancelTask set cancelled, and state 5 otherwise.
            if (!fileFullCheck) {
                sendProgress(count, fileSize, url, (cancelled
                    ? 3
                    : 5));
            }
            closeStreams(bufferedInputStream, bufferedOutputStream);
            TaskManager.getTasks().remove(this);
            disconnect();
        }
        return false;
    }

    /**
     * Resolves the directory on every call, creating it when absent.
     */
    public static String getCachePath() {
        return createCacheDir();
    }

    /**
     * Registers the task before downloading. If the directory cannot be made, saveFile receives an
     * empty cache path.
     */
    @Override
    public Void doInBackground(Void... params) {
        TaskManager.addTask(this);
        saveFile(taskInfo, createCacheDir());
        return null;
    }

    private void disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    public void cancelTask() {
        // Runs on a new thread, so the caller does not wait for the read loop. The cache directory
        // is deleted even when no connection has been opened yet.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (null != connection) {
                    DownloadTask.this.cancelled = true;
                    connection.disconnect();
                }
                FileUtils.deleteRecursively(new File(getCachePath()));
            }
        }).start();
    }

    /**
     * After this call, progress and state messages are discarded and the task keeps running.
     */
    public void detachHandler() {
        this.handler = null;
    }

    /**
     * Called by AsyncTask after a cancellation; it reuses the disconnect and delete steps of
     * cancelTask.
     */
    @Override
    public void onCancelled() {
        super.onCancelled();
        cancelTask();
    }
}

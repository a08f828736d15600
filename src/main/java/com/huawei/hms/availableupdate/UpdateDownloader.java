/*
 * Downloads an update package to a local file, resuming from a saved byte count when a stored
 * record matches the request's URL, size and hash. download checks the request, storage state,
 * file name, target directory and free space, and sets targetFile. It then calls performDownload,
 * which relies on targetFile already being set. Writes go through a FileOutput wrapper that saves
 * progress into the UpdateInfo record and reports it. Each outcome reaches the listener as a
 * numeric status through notifyCallback, which drops reports once cancel clears the callback.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.update.provider.UpdateProvider;
import com.huawei.hms.utils.Checker;
import com.huawei.hms.utils.FileUtil;
import com.huawei.hms.utils.IOUtils;

import java.io.File;
import java.io.IOException;

public class UpdateDownloader implements UpdateTask {

    public final Context appContext;
    public final Downloader httpFetcher;
    /**
     * Record of URL, size, hash and bytes received, loaded and saved per file name through the
     * context; the tracking stream keeps its received count current.
     */
    public final UpdateInfo downloadCache;
    /**
     * Set by download before performDownload runs, and handed to the listener with every status.
     */
    public File targetFile;
    public UpdateListener callback;

    public UpdateDownloader(Context context) {
        appContext = context.getApplicationContext();

        httpFetcher = new UrlDownloader();
        downloadCache = new UpdateInfo();
    }


    public Context getContext() {
        return appContext;
    }


    /**
     * Based on the loaded record, this resumes, skips or restarts the download, then checks the
     * hash after a 200 or 206 reply.
     */
    public void performDownload(UpdateResult request) throws DownloadException {
        String tag = He72594ad._se_v1("").intern();
        HMSLog.i(tag, He72594ad._se_v1("").intern());
        FileOutput trackingStream = null;
        try {
            String tempFileName = request.fileName;
            if (TextUtils.isEmpty(tempFileName)) {
                HMSLog.e(tag, He72594ad._se_v1("").intern());
                notifyCallback(2201, 0, 0);
                return;
            }

            downloadCache.load(getContext(), tempFileName);

            // check if resume current download
            if (downloadCache.matches(request.url, request.size, request.hash)) {
                // For a partial download it reopens the file and seeks to the saved count, so 4000
                // of 10000 bytes saved continues at offset 4000.
                if (downloadCache.getReceived() != downloadCache.getSize()) {
                    trackingStream = openTrackingStream(targetFile, request.size, tempFileName);
                    trackingStream.seek(downloadCache.getReceived());
                }
                else {
                    // The record says the file is complete, so nothing is fetched if the file on
                    // disk still matches the hash.
                    if (FileUtil.verifyHash(request.hash, targetFile)) {
                        notifyCallback(2000, 0, 0);
                        return;
                    }
                    else {
                        // hash mismatch: record the download info of the target apk again
                        downloadCache.reset(request.url, request.size, request.hash);

                        trackingStream = openTrackingStream(targetFile, request.size, tempFileName);
                    }
                }
            }
            else {
                // record the download info of the target apk
                downloadCache.reset(request.url, request.size, request.hash);
                trackingStream = openTrackingStream(targetFile, request.size, tempFileName);
            }

            int res = httpFetcher.download(request.url, trackingStream, downloadCache.getReceived(), downloadCache.getSize(), appContext);
            if ((res == 200 || res == 206)) {
                if (FileUtil.verifyHash(request.hash, targetFile)) {
                    notifyCallback(2000, 0, 0);
                }
                else {
                    notifyCallback(2202, 0, 0);
                }
            }
            else {
                HMSLog.e(tag, He72594ad._se_v1("").intern() + res);
                notifyCallback(2201, 0, 0);
            }
        }
        catch (IOException e) {
            HMSLog.e(tag, He72594ad._se_v1("").intern() + e.getMessage());
            notifyCallback(2201, 0, 0);
        }
        finally {
            // This runs on every exit, including the early returns inside the try, so the fetcher
            // and any opened stream are closed.
            httpFetcher.close();
            IOUtils.closeQuietly(trackingStream);
        }

    }


    /**
     * Each write moves a counter forward from the stored received count, saves it, and reports
     * status 2100 with bytes done and the total.
     */
    public final FileOutput openTrackingStream(final File targetFile, final int totalSize, final String tempFileName)
            throws IOException {
        return new FileOutput(targetFile, totalSize) {
            public long lastReportTime = 0;
            public int downloadSize = downloadCache.getReceived();

            @Override
            public void write(byte[] buffer, int offset, int byteCount) throws IOException {
                super.write(buffer, offset, byteCount);
                downloadSize += byteCount;

                // no progress is reported beyond 200 MB
                if (downloadSize > 209715200) {
                    return;
                }
                // interval > 1000ms
                long time = System.currentTimeMillis();
                // Because of Math.abs, a report also goes through if the clock jumped backwards by
                // more than a second.
                if (Math.abs(time - lastReportTime) > 1000) {
                    lastReportTime = time;
                    updateProgress(downloadSize);
                }
                // This forces a last report when the final byte arrives, even inside the
                // one-second window, so a total of 5000 reports 5000/5000.
                if (downloadSize == totalSize) {
                    updateProgress(downloadSize);
                }
            }

            public final void updateProgress(int downloadSize) {
                downloadCache.saveReceived(getContext(), downloadSize, tempFileName);
                notifyCallback(2100, downloadSize, totalSize);
            }
        };
    }

    @Override
    public void cancel() {
        // The callback is cleared before the fetcher is cancelled, so the running download sends
        // no further status to the listener.
        HMSLog.i(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
        setCallback(null);
        httpFetcher.cancel();
    }

    /**
     * Synchronized with setCallback, so cancel on another thread cannot clear the callback between
     * the null check and the call.
     */
    public final synchronized void notifyCallback(int status, int subStatus, int subStatusMax) {
        if (callback != null) {
            callback.onProgress(status, subStatus, subStatusMax, targetFile);
        }
    }

    public final synchronized void setCallback(UpdateListener callback) {
        this.callback = callback;
    }


    @Override
    public void download(UpdateListener listener, UpdateResult request) {

        // The listener must be non-null, and it is installed before validation so the failures
        // below can be reported to it.
        Checker.checkNonNull(listener, He72594ad._se_v1("").intern());
        String tag = He72594ad._se_v1("").intern();
        HMSLog.i(tag, He72594ad._se_v1("").intern());
        setCallback(listener);

        if (request == null || !request.isValid()) {
            HMSLog.e(tag, He72594ad._se_v1("").intern());
            notifyCallback(2201, 0, 0);
            return;
        }

        String externalStorageState = Environment.getExternalStorageState();
        if (!He72594ad._se_v1("").intern().equals(externalStorageState)) {
            HMSLog.e(tag, He72594ad._se_v1("").intern());
            notifyCallback(2204, 0, 0);
            return;
        }

        String tempFileName = request.fileName;
        if (TextUtils.isEmpty(tempFileName)) {
            HMSLog.e(tag, He72594ad._se_v1("").intern());
            notifyCallback(2201, 0, 0);
            return;
        }

        targetFile = UpdateProvider.getLocalFile(appContext, tempFileName + He72594ad._se_v1("").intern());
        if (targetFile == null) {
            HMSLog.e(tag, He72594ad._se_v1("").intern());
            notifyCallback(2204, 0, 0);
            return;
        }

        File targetDir = targetFile.getParentFile();
        // mkdirs returns false when the directory already exists, so in that case isDirectory
        // decides whether to go on.
        if (targetDir == null || (!targetDir.mkdirs() && !targetDir.isDirectory())) {
            HMSLog.e(tag, He72594ad._se_v1("").intern());
            notifyCallback(2201, 0, 0);
            return;
        }

        // At least three times the package size must be free; for example, 50000000 bytes needs
        // 150000000 usable.
        long limitSize = request.size * 3;
        if (targetDir.getUsableSpace() < limitSize) {
            HMSLog.e(tag, He72594ad._se_v1("").intern());
            notifyCallback(2203, 0, 0);
            return;
        }

        try {
            performDownload(request);
        }
        catch (DownloadException e) {
            HMSLog.w(tag, He72594ad._se_v1("").intern());
            notifyCallback(2101, 0, 0);
        }
    }
}

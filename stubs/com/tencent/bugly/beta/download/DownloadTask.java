// Stand-in for the com.tencent.bugly upgrade SDK (its update service is a host, not rebuilt): only the members that BetaReceiver calls.
// A download of an update package. Status: 0 new, 1 done, 2 downloading, 3 paused, 4 failed, 5 deleted.
// The download itself is the SDK's service: download() and stop() only change the status.
package com.tencent.bugly.beta.download;

import java.io.File;

public class DownloadTask {
    private final String url;
    private final File saveFile;
    private final String md5;
    protected int status;

    public DownloadTask(String url, File saveFile, String md5) {
        this.url = url;
        this.saveFile = saveFile;
        this.md5 = md5;
    }

    public String getDownloadUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public File getSaveFile() {
        return saveFile;
    }

    public String getMD5() {
        return md5;
    }

    public void download() {
        status = 2;
    }

    public void stop() {
        status = 3;
    }
}

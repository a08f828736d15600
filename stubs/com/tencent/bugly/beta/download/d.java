// Stand-in for the com.tencent.bugly upgrade SDK (its update service is a host, not rebuilt): only the members that BetaReceiver calls.
// A listener of network changes for a download (kind 2: task, whether the user allowed mobile data, dialog):
// it pauses the download when the network goes and resumes the download it paused when a network comes back.
package com.tencent.bugly.beta.download;

import com.tencent.bugly.beta.global.a;

public class d {
    public final int kind;
    public final Object[] args;
    private boolean pausedByNet;

    public d(int kind, Object... args) {
        this.kind = kind;
        this.args = args;
    }

    public void a(int oldNet, int newNet) {
        if (kind != 2 || args.length == 0 || !(args[0] instanceof DownloadTask)) return;
        DownloadTask task = (DownloadTask) args[0];
        if (newNet == a.NET_NONE && task.getStatus() == 2) {
            task.stop();
            pausedByNet = true;
        } else if (oldNet == a.NET_NONE && newNet != a.NET_NONE && pausedByNet) {
            pausedByNet = false;
            task.download();
        }
    }
}

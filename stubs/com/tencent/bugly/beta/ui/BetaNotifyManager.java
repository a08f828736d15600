// Stand-in for the com.tencent.bugly upgrade SDK (its update service is a host, not rebuilt): only the members that BetaReceiver calls.
// The download notification: the action its buttons broadcast, its task and the screen it opens.
package com.tencent.bugly.beta.ui;

import com.tencent.bugly.beta.download.DownloadTask;

public class BetaNotifyManager {
    public static final BetaNotifyManager instance = new BetaNotifyManager();
    public String intentFilter;
    public DownloadTask task;
    public BaseFrag fragment;
}

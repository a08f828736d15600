// Stand-in for the com.tencent.bugly upgrade SDK (its update service is a host, not rebuilt): only the members that BetaReceiver calls.
// The dialog that asks before downloading over mobile data.
package com.tencent.bugly.beta.ui;

import com.tencent.bugly.beta.download.DownloadTask;

public class NetNotifyDialog extends BaseFrag {
    public DownloadTask task;
}

// Stand-in for the com.tencent.bugly upgrade SDK (its update service is a host, not rebuilt): only the members that BetaReceiver calls.
// The upgrade dialog: its button follows the download's status.
package com.tencent.bugly.beta.ui;

import com.tencent.bugly.beta.download.DownloadTask;

public class UpgradeDialog extends BaseFrag {
    public static UpgradeDialog instance;
    public int buttonStatus = -1;

    public void updateBtn(DownloadTask task) {
        buttonStatus = task.getStatus();
    }
}

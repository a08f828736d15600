/*
 * Tests InstallLauncher.startInstall and PackageInstallerActivity. A missing package file produces
 * install-status events through the event registry and starts nothing, while an existing file
 * starts the installer activity. That activity opens one package installer session. When it is
 * later started with a pending-user-action status, it launches the confirmation intent carried in
 * that status without opening a second session.
 */
package com.huawei.updatesdk.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import com.huawei.updatesdk.b.f.b;
import com.huawei.updatesdk.b.f.EventDispatcher;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadInstallTest {
    private final List<String> events = new ArrayList<>();
    /**
     * Records each event as its code and the int extra under the key used here, or -1 when that
     * extra is absent.
     */
    private final b listener = (code, w) -> events.add(code + ":" + w.getInt("", -1));

    @Test
    public void installerStartsOnlyForAPackageFile() throws Exception {
        EventDispatcher.getRegistry().a(listener);
        Application app = RuntimeEnvironment.getApplication();
        // none.apk is never created, so this call takes the missing-file path and only reports
        // events.
        InstallLauncher.startInstall(app, new File(app.getCacheDir(), "none.apk").getPath(), "u");
        // the status and error extras share one hidden key: the error code is what stays
        assertEquals(List.of("1:1", "1:-10003"), events);

        File apk = new File(app.getCacheDir(), "a.apk");
        // Three arbitrary bytes are enough here; the installer is launched although the file is
        // not a real package.
        Files.write(apk.toPath(), new byte[] {1, 2, 3});
        InstallLauncher.startInstall(app, apk.getPath(), "u");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PackageInstallerActivity.class.getName(), started.getComponent().getClassName());

        // the session's status comes back to the activity, which opens the confirmation it carries
        Robolectric.buildActivity(PackageInstallerActivity.class, started).create();
        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        // Creating the activity with its launch intent opened exactly one session.
        assertEquals(1, installer.getAllSessions().size());
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        Intent status = new Intent(app, PackageInstallerActivity.class)
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(Intent.EXTRA_INTENT, confirm);
        Robolectric.buildActivity(PackageInstallerActivity.class, status).create();
        assertEquals(confirm.getAction(), shadowOf(app).getNextStartedActivity().getAction());
        // Still one session: handling the returned status did not open another.
        assertEquals(1, installer.getAllSessions().size());
    }
}

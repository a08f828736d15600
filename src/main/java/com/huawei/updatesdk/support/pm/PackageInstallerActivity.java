package com.huawei.updatesdk.support.pm;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Bundle;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.updatesdk.a.a.UpdateLog;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs the downloaded package that InstallLauncher hands over (its path in the first extra)
 * through a PackageInstaller session, then closes. The session's status comes back to this activity,
 * which opens the system's confirmation when the install waits for the user.
 */
public class PackageInstallerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra(PackageInstaller.EXTRA_STATUS)) {
            // the session's status callback: the user confirms the install in the system's screen
            Intent confirm = getIntent().getParcelableExtra(Intent.EXTRA_INTENT);
            if (confirm != null) {
                startActivity(confirm);
            }
            finish();
            return;
        }
        String path = getIntent().getStringExtra(He72594ad._se_v1("").intern());
        try {
            PackageInstaller installer = getPackageManager().getPackageInstaller();
            int id = installer.createSession(
                    new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            try (PackageInstaller.Session session = installer.openSession(id);
                 InputStream in = new FileInputStream(path);
                 OutputStream out = session.openWrite("package", 0, -1)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                session.fsync(out);
                out.close();
                PendingIntent sender = PendingIntent.getActivity(this, id,
                        new Intent(this, PackageInstallerActivity.class), PendingIntent.FLAG_MUTABLE);
                session.commit(sender.getIntentSender());
            }
        } catch (Exception e) {
            UpdateLog.error("PackageInstaller", String.valueOf(path), e);
        }
        finish();
    }
}

/*
 * Serves one method-channel call that collects the running app's label, package name, version
 * name, version code, signing certificate hash and installer package into a string map.
 * onAttachedToEngine must run first: it stores the application context and registers this handler,
 * and onDetachedFromEngine clears both. onMethodCall reads the PackageInfo, then calls
 * getSigningHash, which digests one certificate through hashBytes and bytesToHex, and
 * getInstallerPackage. The two optional values are added only when non-null. A
 * NameNotFoundException becomes a channel error, and any other method name is answered with
 * notImplemented.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import apkmanager.stringen.v1.He72594ad;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * AppInfoPlugin
 *
 * <p>Reports the app's label, package name, version, signing certificate hash and installer
 * over a method channel.
 */
public final class AppInfoPlugin implements MethodChannel.MethodCallHandler, FlutterPlugin {
  /**
   * Set on attach and nulled on detach; onMethodCall and the helper methods dereference it, so
   * they need the plugin to be attached.
   */
  public Context context;
  public MethodChannel methodChannel;

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    context = binding.getApplicationContext();
    // The channel name must match the name the Dart side opens, or calls never reach this handler.
    methodChannel = new MethodChannel(binding.getBinaryMessenger(), He72594ad._se_v1("").intern());
    methodChannel.setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    context = null;
    // Unregistering the handler before dropping the channel stops calls from reaching a detached
    // plugin whose context is already null.
    methodChannel.setMethodCallHandler(null);
    methodChannel = null;
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    try {
      // Only one method name is served; every other name falls through to notImplemented.
      if (call.method.equals(He72594ad._se_v1("").intern())) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);

        String certificationHash = getSigningHash(pm);
        String installerPackage = getInstallerPackage();

        HashMap<String, String> info = new HashMap<>();
        info.put(He72594ad._se_v1("").intern(), pi.applicationInfo.loadLabel(pm).toString());
        info.put("", context.getPackageName());
        info.put("", pi.versionName);
        info.put("", String.valueOf(getVersionCode(pi)));
        // getSigningHash returns null on a failed lookup or digest, and the installer lookup can
        // return null, so these keys are left out instead of holding null.
        if (certificationHash != null) info.put("", certificationHash);
        if (installerPackage != null) info.put("", installerPackage);

        result.success(info);
      } else {
        result.notImplemented();
      }
    } catch (PackageManager.NameNotFoundException e) {
      // Both the PackageInfo lookup and getInstallerPackage can throw this; the exception message
      // becomes the error message, with no details.
      result.error(He72594ad._se_v1("").intern(), e.getMessage(), null);
    }
  }

  public long getVersionCode(PackageInfo pi) {
    // getLongVersionCode exists from API 28 on; older releases only offer the int versionCode,
    // which is widened to long.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      return pi.getLongVersionCode();
    } else {
      return pi.versionCode;
    }
  }

  public String getInstallerPackage() throws PackageManager.NameNotFoundException {
    PackageManager pm = context.getPackageManager();
    String packageName = context.getPackageName();
    // getInstallSourceInfo exists from API 30 and reports the package that initiated the install;
    // below that, getInstallerPackageName is used. Either path can throw NameNotFoundException to
    // the caller.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      return pm.getInstallSourceInfo(packageName).getInitiatingPackageName();
    } else {
      return pm.getInstallerPackageName(packageName);
    }
  }

  /**
   * Returns the signing certificate hash in uppercase hex or null if unavailable.
   *
   * Uses SigningInfo on API 28+ and the legacy signatures below it.
   */
  public String getSigningHash(PackageManager pm) {
    try {
      byte[] certBytes;

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // API >= 28: use SigningInfo
        PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
        SigningInfo si = pi.signingInfo;
        if (si == null) return null;

        // With several signers, the first APK content signer is hashed; otherwise index 0 of the
        // signing certificate history is hashed.
        if (si.hasMultipleSigners()) {
          Signature[] signers = si.getApkContentsSigners();
          certBytes = signers[0].toByteArray();
        } else {
          Signature[] history = si.getSigningCertificateHistory();
          certBytes = history[0].toByteArray();
        }
      } else {
        // Fallback for older devices
        PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        // Rejects a missing, empty or null-first signature array before index 0 is read.
        if (pi.signatures == null || pi.signatures.length == 0 || pi.signatures[0] == null) return null;
        certBytes = pi.signatures[0].toByteArray();
      }

      return hashBytes(certBytes);
    } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
      // Return null so the caller can handle a missing hash.
      return null;
    }
  }

  public String hashBytes(byte[] certBytes) throws NoSuchAlgorithmException {
    // getInstance throws NoSuchAlgorithmException if the platform lacks the named algorithm, and
    // getSigningHash turns that into null.
    MessageDigest md = MessageDigest.getInstance(He72594ad._se_v1("").intern());
    md.update(certBytes);
    byte[] digest = md.digest();
    return bytesToHex(digest);
  }

  public String bytesToHex(byte[] bytes) {
    char[] hexArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    char[] hexChars = new char[bytes.length * 2];
    for (int j = 0; j < bytes.length; j++) {
      // The mask maps the signed byte to 0–255 so both nibbles index hexArray. For example, byte
      // 0x3C is 60: 60>>>4 is 3 and 60&0x0F is 12, giving "3C". The output is twice the input
      // length.
      int v = bytes[j] & 0xFF;
      hexChars[j * 2] = hexArray[v >>> 4];
      hexChars[j * 2 + 1] = hexArray[v & 0x0F];
    }
    return new String(hexChars);
  }
}

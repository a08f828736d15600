/*
 * Attaches a fixed list of plugins to a given Flutter engine from the single static method
 * registerWith. Each of the 48 registrations sits in its own try block, so an exception from
 * building or attaching one plugin is logged and execution moves on to the next block. The only
 * shared state is a log tag computed once at the start of the method. @Keep tells the Android
 * shrinking tools to keep this class and its method.
 */
package io.flutter.plugins;

import androidx.annotation.Keep;

import apkmanager.stringen.v1.He72594ad;

import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers each plugin with the engine; a plugin that fails to register is
 * logged and skipped.
 */
@Keep
public final class GeneratedPluginRegistrant {
private static final String TAG = "";
/**
 * Expects a non-null engine. A null one makes getPlugins throw NullPointerException in the first
 * block, and again in every later block. Each of these is caught and logged, so nothing is
 * registered and no exception leaves the method. Because there is no guard here, calling this
 * again with the same engine sends every plugin through add a second time.
 */
public static void registerWith(FlutterEngine flutterEngine) {
    // The tag is built once and shared by every catch below. Only the message argument is rebuilt
    // on each failure, through the same He72594ad._se_v1 call on its own literal. intern makes
    // equal strings share one canonical instance.
    String n = He72594ad._se_v1("").intern();
    // add both registers the plugin with the engine and attaches it, so an exception from the
    // plugin's own attach callback is caught here along with one from its constructor. Only
    // Exception is caught. An Error, such as a class that fails to link, leaves registerWith at
    // once and skips every plugin after the failing one.
    try {
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginAlpha());
    } catch (Exception e) {
      // Example: if the constructor in the third block throws, the first two plugins stay
      // attached. This call logs the throwable with its stack trace, and execution continues with
      // the camera plugin in the fourth block.
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginBravo());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginCharlie());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        // Plugins from named packages are mixed in with those from the unnamed package. The order
        // of the blocks is the order in which the plugins are attached, so moving a block changes
        // which plugin's attach callbacks run first.
        flutterEngine.getPlugins().add(new io.flutter.plugins.camera.CameraPlugin());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginDelta());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginEcho());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginFoxtrot());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginGolf());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        // Every plugin is built with its no-argument constructor. Any setup it needs has to come
        // from the engine it is attached to, not from this method.
        flutterEngine.getPlugins().add(new com.mr.flutter.plugin.filepicker.FilePickerPlugin());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginHotel());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new de.julianassmann.flutter_background.FlutterBackgroundPlugin());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginIndia());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginJuliet());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new com.pichillilorenzo.flutter_inappwebview.InAppWebViewFlutterPlugin());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginKilo());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new com.dexterous.flutterlocalnotifications.FlutterLocalNotificationsPlugin());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginLima());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new io.openim.live.alert.flutter_openim_live_alert.FlutterOpenimLiveAlertPlugin());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        // The blocks share nothing except the tag. To add a plugin, copy one whole try/catch so
        // that its failure stays separate from the others.
        flutterEngine.getPlugins().add(new io.openim.flutter_openim_sdk.FlutterOpenimSdkPlugin());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new io.flutter.plugins.flutter_plugin_android_lifecycle.FlutterAndroidLifecyclePlugin());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new com.cloudwebrtc.webrtc.FlutterWebRTCPlugin());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        // A failure here does not undo the plugins added before it. The engine keeps whatever was
        // attached up to this point.
        flutterEngine.getPlugins().add(new com.getui.getuiflut.GetuiflutPlugin());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginMike());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginNovember());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new io.flutter.plugins.imagepicker.ImagePickerPlugin());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginOscar());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginPapa());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new io.flutter.plugins.localauth.LocalAuthPlugin());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new com.alexmiller.map_launcher.MapLauncherPlugin());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginQuebec());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        // This block follows the same pattern as the others: construct, add, and log on failure
        // without rethrowing.
        flutterEngine.getPlugins().add(new unnamed.AppInfoPlugin());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new io.flutter.plugins.pathprovider.PathProviderPlugin());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginSierra());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginTango());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginUniform());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginVictor());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginWhiskey());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginXray());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginYankee());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        // The catch variable e is scoped to each block. This is why the same name can be reused in
        // every handler.
        flutterEngine.getPlugins().add(new io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginZulu());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginAmber());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginBeryl());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        // When a block fails, the only sign is a log entry at error level under the shared tag.
        // The caller gets no return value or count.
        flutterEngine.getPlugins().add(new io.flutter.plugins.urllauncher.UrlLauncherPlugin());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginCobalt());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginDiamond());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        flutterEngine.getPlugins().add(new io.flutter.plugins.videoplayer.VideoPlayerPlugin());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
    try {
        // This is the last of the 48 attempts. When it finishes, registerWith returns normally
        // with whichever plugins succeeded, unless an Error escaped from an earlier block.
        flutterEngine.getPlugins().add(new unnamed.RegistrantPluginEmerald());
    } catch (Exception e) {
      Log.e(n, He72594ad._se_v1("").intern(), e);
    }
  }
}

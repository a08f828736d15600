// Stand-in for the Flutter plugin GetuiflutPlugin, outside code that no registry serves:
// attaching it to the engine initializes the push SDK, as the plugin does for the app.
package com.getui.getuiflut;

import com.igexin.sdk.PushManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public final class GetuiflutPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        PushManager.getInstance().initialize(binding.getApplicationContext());
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}

// Stand-in for the Flutter plugin GetuiflutPlugin, outside code that no registry serves:
// it attaches to the engine and does nothing else.
package com.getui.getuiflut;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public final class GetuiflutPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}

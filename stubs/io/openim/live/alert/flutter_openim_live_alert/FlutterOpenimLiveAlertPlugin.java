// Stand-in for the Flutter plugin FlutterOpenimLiveAlertPlugin, outside code that no registry serves:
// it attaches to the engine and does nothing else.
package io.openim.live.alert.flutter_openim_live_alert;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public final class FlutterOpenimLiveAlertPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}

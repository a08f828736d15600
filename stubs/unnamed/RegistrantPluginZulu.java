// Stand-in for the Flutter plugin RegistrantPluginZulu, outside code that no registry serves:
// it attaches to the engine and does nothing else.
package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public final class RegistrantPluginZulu implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}

// Stand-in for the Flutter plugin RegistrantPluginOscar, outside code that no registry serves:
// it attaches to the engine and does nothing else.
package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public final class RegistrantPluginOscar implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}

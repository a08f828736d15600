// Stand-in for the Flutter engine's FlutterCallbackInformation: the engine that resolves a
// Dart callback handle is not here, so no handle resolves.
package io.flutter.view;

public final class FlutterCallbackInformation {
    private FlutterCallbackInformation() {
    }

    public static FlutterCallbackInformation lookupCallbackInformation(long handle) {
        return null;
    }
}

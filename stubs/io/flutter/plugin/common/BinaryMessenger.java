// Stand-in for the Flutter embedding's BinaryMessenger: the host's link to the Dart side (here plain calls, no encoding).
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Receives every call the Java side invokes on the channel, for the Dart side. */
    void send(String channel, MethodCall call);

    /** Receives the handler that answers the Dart side's calls on the channel. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}

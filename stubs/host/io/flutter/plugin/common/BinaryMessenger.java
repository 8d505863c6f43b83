// Stand-in for Flutter's BinaryMessenger (the engine is not served): the host's side of a channel.
// The engine passes messages as bytes through a codec; this stand-in passes the decoded calls.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Registers (or, with null, drops) the handler that receives the host's calls on a channel. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** A call from the plug-in to the host (Dart) side; reply may be null. */
    void send(String channel, MethodCall call, MethodChannel.Result reply);
}

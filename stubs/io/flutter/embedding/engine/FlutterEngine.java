package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import unnamed.MethodCallReply;

/**
 * Stand-in for the Flutter engine: keeps one method-call handler per channel name, and lets a
 * caller send a call on a channel as the Dart side does; holds the renderer and the accessibility
 * flags that the Dart side last received.
 */
public class FlutterEngine {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    public final FlutterRenderer renderer = new FlutterRenderer();
    public int accessibilityFeatures;

    public void setAccessibilityFeatures(int flags) {
        this.accessibilityFeatures = flags;
    }

    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        this.handlers.put(channel, handler);
    }

    /**
     * Sends method with its arguments on channel and answers the reply object, which holds the
     * reply once the handler has given it. A channel without a handler answers not-implemented.
     */
    public MethodCallReply send(String channel, String method, Object arguments) {
        MethodCallReply reply = new MethodCallReply();
        MethodChannel.MethodCallHandler handler = this.handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
        return reply;
    }
}

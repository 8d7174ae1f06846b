package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.renderer.e;
import unnamed.kl0;
import unnamed.tl0;
import unnamed.ul0;

/**
 * Stand-in for the Flutter engine: keeps one method-call handler per channel name, and lets a
 * caller send a call on a channel as the Dart side does; holds the renderer and the accessibility
 * flags that the Dart side last received.
 */
public class FlutterEngine {
    private final Map<String, ul0> handlers = new HashMap<>();
    public final e renderer = new e();
    public int accessibilityFeatures;

    public void setAccessibilityFeatures(int flags) {
        this.accessibilityFeatures = flags;
    }

    public void setMethodCallHandler(String channel, ul0 handler) {
        this.handlers.put(channel, handler);
    }

    /**
     * Sends method with its arguments on channel and answers the reply object, which holds the
     * reply once the handler has given it. A channel without a handler answers not-implemented.
     */
    public tl0 send(String channel, String method, Object arguments) {
        tl0 reply = new tl0();
        ul0 handler = this.handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(new kl0(method, arguments), reply);
        }
        return reply;
    }
}

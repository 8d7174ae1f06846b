package io.flutter.plugin.common;

import java.util.Map;

/**
 * Stand-in for the Flutter engine's method call: the method name and the arguments as the Dart
 * side sent them.
 */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /**
     * The argument under key, or null when there is none or the arguments are not a map.
     */
    public Object argument(String key) {
        return this.arguments instanceof Map ? ((Map) this.arguments).get(key) : null;
    }
}

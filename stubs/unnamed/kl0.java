package unnamed;

import java.util.Map;

/**
 * Stand-in for the Flutter engine's method call: the method name and the arguments as the Dart
 * side sent them.
 */
public final class kl0 {
    public final String a;
    public final Object b;

    public kl0(String method, Object arguments) {
        this.a = method;
        this.b = arguments;
    }

    /**
     * The argument under key, or null when there is none or the arguments are not a map.
     */
    public Object a(String key) {
        return this.b instanceof Map ? ((Map) this.b).get(key) : null;
    }
}

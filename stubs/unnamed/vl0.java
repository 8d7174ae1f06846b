package unnamed;

/**
 * Stand-in for the Flutter engine's method-call result, which the handler answers through tl0.
 */
public interface vl0 {
}

package unnamed;

/**
 * Stand-in for the Flutter engine's method-call handler: the engine hands each call on a channel
 * to the handler registered for it.
 */
public interface ul0 {
    void onMethodCall(kl0 call, vl0 result);
}

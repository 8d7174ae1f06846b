package unnamed;

import kotlin.coroutines.Continuation;

public abstract class DispatchUtils {
    // The continuation is already intercepted, so resuming it goes through its dispatcher.
    public static void resumeCancellable(Object result, Continuation continuation) {
        continuation.resumeWith(result);
    }
}

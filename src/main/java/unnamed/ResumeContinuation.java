/*
 * Wraps a caller's continuation and resumes it with a result wrapped by ResultUtils.success,
 * either through its interceptor with DispatchUtils.resumeCancellable or directly with resumeWith.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public class ResumeContinuation extends AbstractResume implements ContinuationFrame {
    public final Continuation continuation;

    @Override
    public final boolean isImmediate() {
        return true;
    }

    /**
     * Exposes the wrapped continuation as the caller frame only when it is itself a
     * ContinuationFrame; otherwise returns null.
     */
    @Override
    public final ContinuationFrame getCallerFrame() {
        Continuation continuation = this.continuation;
        if (continuation instanceof ContinuationFrame) {
            return (ContinuationFrame) continuation;
        }
        return null;
    }

    @Override
    public void resumeIntercepted(Object result) {
        Continuation intercepted = IntrinsicsKt.intercepted(this.continuation);
        DispatchUtils.resumeCancellable(ResultUtils.success(result), intercepted);
    }

    @Override
    public void resumeDirect(Object result) {
        // Unlike resumeIntercepted, this looks up no interceptor.
        this.continuation.resumeWith(ResultUtils.success(result));
    }

    public ResumeContinuation(Parent parent, Continuation continuation) {
        super(parent, true);
        this.continuation = continuation;
    }
}

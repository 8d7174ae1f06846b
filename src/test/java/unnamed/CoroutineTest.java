/*
 * Checks the continuation plumbing. SuspendStateMachine hands its work a frame and passes
 * COROUTINE_SUSPENDED back, and resuming that frame later completes the caller's continuation.
 * ResumeContinuation.complete resumes a plain waiter directly, but a compiled step whose context
 * holds a dispatcher is resumed through that dispatcher. The waiter is reported as the caller
 * frame only in the first of those cases.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.junit.Test;

public class CoroutineTest {
    /**
     * Keeps the last result it was resumed with; its caller frame is null, so it ends any chain of
     * frames.
     */
    static class Waiter implements Continuation<Object>, ContinuationFrame {
        Object result;

        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        public void resumeWith(Object result) {
            this.result = result;
        }

        public ContinuationFrame getCallerFrame() {
            return null;
        }
    }

    /**
     * Intercepts any continuation into the single dispatched Waiter, so a resume that went through
     * dispatch shows up there.
     */
    static class Dispatcher extends AbstractCoroutineContextElement implements ContinuationInterceptor {
        final Waiter dispatched = new Waiter();

        Dispatcher() {
            super(ContinuationInterceptor.Key);
        }

        public Continuation interceptContinuation(Continuation c) {
            return dispatched;
        }

        public void releaseInterceptedContinuation(Continuation c) {
        }
    }

    @Test
    public void suspendedCallCompletesWhenResumed() {
        Continuation[] frame = new Continuation[1];
        // The work keeps the frame it was given and suspends; the test later resumes that frame by
        // hand.
        SuspendStateMachine call = new SuspendStateMachine((argument, c) -> {
            frame[0] = (Continuation) c;
            return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        });
        Waiter waiter = new Waiter();
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), call.runSuspend("a", waiter));
        // Resuming the saved frame with b is what completes the original waiter.
        frame[0].resumeWith("b");
        assertEquals("b", waiter.result);
    }

    @Test
    public void waiterGetsResultDirectlyOrThroughDispatcher() {
        Waiter direct = new Waiter();
        ResumeContinuation scope = new ResumeContinuation(null, direct);
        // The result reaches the waiter itself, which is then also the scope's caller frame.
        scope.complete("a", true);
        assertEquals("a", direct.result);
        assertSame(direct, scope.getCallerFrame());

        Dispatcher dispatcher = new Dispatcher();
        // A compiled suspend step (not a ContinuationFrame) whose context holds the dispatcher.
        Continuation step = new ContinuationImpl(null, dispatcher) {
            protected Object invokeSuspend(Object result) {
                return result;
            }
        };
        scope = new ResumeContinuation(null, step);
        // The result lands in the dispatcher's waiter, not the step's own result, so the step was
        // intercepted before being resumed.
        scope.complete("b", false);
        assertEquals("b", dispatcher.dispatched.result);
        assertNull(scope.getCallerFrame());
    }
}

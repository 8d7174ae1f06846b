package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * A suspend call compiled as a state machine: its frame is a SuspendCallContinuation, and the work
 * it waits on is a suspend function (argument, continuation) as Kotlin passes it.
 */
public class SuspendStateMachine {
    public final Function2 work;

    public SuspendStateMachine(Function2 work) {
        this.work = work;
    }

    public Object runSuspend(Object argument, Continuation continuation) {
        SuspendCallContinuation frame;
        if (continuation instanceof SuspendCallContinuation
                && (((SuspendCallContinuation) continuation).labelBits & Integer.MIN_VALUE) != 0) {
            // Re-entered from invokeSuspend: the frame is resumed, not a new call.
            frame = (SuspendCallContinuation) continuation;
            frame.labelBits &= Integer.MAX_VALUE;
        } else {
            frame = new SuspendCallContinuation(this, continuation);
        }
        if (frame.labelBits == 0) {
            frame.savedArgument = argument;
            frame.savedStateMachine = this;
            frame.labelBits = 1;
            // COROUTINE_SUSPENDED passes through; the work resumes the frame later.
            return this.work.invoke(argument, frame);
        }
        // A failure the frame was resumed with is thrown here.
        ResultKt.throwOnFailure(frame.savedResult);
        return frame.savedResult;
    }
}

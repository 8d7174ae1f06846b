/*
 * Re-enters owner.runSuspend after a suspension: invokeSuspend stores the result, sets the highest
 * bit of labelBits, then calls runSuspend with a null argument and this continuation and returns
 * whatever it returns.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendCallContinuation extends ContinuationImpl {

    public final SuspendStateMachine owner;

    public Object savedArgument;

    public SuspendStateMachine savedStateMachine;

    public Object savedResult;

    public int labelBits;

    public SuspendCallContinuation(SuspendStateMachine suspendStateMachine, Continuation continuation) {
        super(continuation);
        this.owner = suspendStateMachine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.savedResult = result;
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.runSuspend(null, this);
    }
}

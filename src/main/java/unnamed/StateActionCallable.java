/*
 * Runs one of five actions on the holder's state machine, chosen by actionId: 0 clears it, 1
 * reports whether the current record is active, 2 reports whether it is paused, 3 returns the
 * current and maximum sensor levels, and any other id pauses the current record. Actions that
 * change state return Unit; queries return a Boolean or a map.
 */
package unnamed;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;

public final class StateActionCallable implements StateAction {

    public final int actionId;
    public final StateOwner holder;

    @Override
    public final Object runAction() {
        StateOwner holder = this.holder;
        boolean active = false;
        Levels levels = null;
        switch (this.actionId) {
            case 0:
                holder.stateMachine.clear();
                return Unit.INSTANCE;
            case 1: {
                StateRecord current = holder.stateMachine.current;
                // Active means a record exists with a non-null state other than STOP.
                if (current != null && current.state != null && current.state != State.STOP) {
                    active = true;
                }
                return Boolean.valueOf(active);
            }
            case 2: {
                StateRecord current = holder.stateMachine.current;
                Object state = null;
                if (current != null) {
                    state = current.state;
                }
                // A missing record gives a null state, so the result is false rather than an
                // exception.
                return Boolean.valueOf(state == State.PAUSE);
            }
            case 3: {
                StateRecord current = holder.stateMachine.current;
                if (current != null && current.state != State.STOP) {
                    // The running maximum is stored back on the record; with maxLevel -30 and
                    // level -40 the map holds current -40 and max -30, while a level of -20 raises
                    // both to -20.
                    double level = current.sensor.level();
                    double max = Math.max(current.maxLevel, level);
                    current.maxLevel = max;
                    levels = new Levels(level, max);
                }
                // With no record, or a stopped one, both values fall back to -160.0 and no maximum
                // is stored.
                if (levels == null) {
                    levels = new Levels(-160.0d, -160.0d);
                }
                return MapsKt.mapOf(new Pair("current", levels.current), new Pair("max", levels.max));
            }
            default: {
                StateMachine stateMachine = holder.stateMachine;
                StateRecord stateRecord = stateMachine.current;
                if (stateRecord != null) {
                    switch (stateRecord.state) {
                        case RECORD:
                            // A recording record is released by id in the controller and then
                            // moved to PAUSE.
                            stateMachine.controller.release(stateRecord.id);
                            stateMachine.transition(stateRecord, State.PAUSE);
                            break;
                        case RESUME:
                            // A resumed record is released and paused only if its sensor is
                            // supported.
                            if (stateRecord.sensor.isSupported()) {
                                stateMachine.controller.release(stateRecord.id);
                                stateMachine.transition(stateRecord, State.PAUSE);
                            }
                            break;
                        case PAUSE:
                            // A paused record is left as is; any other state throws.
                            break;
                        default:
                            throw new UnexpectedStateException();
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }

    public StateActionCallable(StateOwner stateOwner, int actionId) {
        this.actionId = actionId;
        this.holder = stateOwner;
    }
}

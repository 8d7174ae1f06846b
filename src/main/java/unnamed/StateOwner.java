package unnamed;

/** Holds a recorder's state machine. */
public class StateOwner {
    public final StateMachine stateMachine;

    public StateOwner(StateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }
}

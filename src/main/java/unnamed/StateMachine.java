package unnamed;

/** A recorder's state: the current record and the controller that holds its resources. */
public class StateMachine {
    public final RecordController controller;
    public StateRecord current;

    public StateMachine(RecordController controller) {
        this.controller = controller;
    }

    public void clear() {
        this.current = null;
    }

    public void transition(StateRecord record, State state) {
        record.state = state;
        this.current = record;
    }
}

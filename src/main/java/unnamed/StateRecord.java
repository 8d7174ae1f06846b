package unnamed;

/** One recording: its id, state, level sensor and the highest level seen so far (dB). */
public class StateRecord {
    public final int id;
    public final LevelSensor sensor;
    public State state;
    public double maxLevel = -160.0d;

    public StateRecord(int id, State state, LevelSensor sensor) {
        this.id = id;
        this.state = state;
        this.sensor = sensor;
    }
}

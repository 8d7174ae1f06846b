/*
 * Runs numbered StateActionCallable actions against a StateMachine whose current record holds a
 * state and a sensor: actions 1 and 2 report flags, 4 pauses depending on state, 0 clears the
 * flags, and 3 reports current and maximum levels.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class StateActionCallableTest {
    static class Sensor implements LevelSensor {
        boolean supported;
        double level;

        public double level() {
            return level;
        }

        public boolean isSupported() {
            return supported;
        }
    }

    final List<Integer> released = new ArrayList<>();
    final StateMachine machine = new StateMachine(released::add);
    final Sensor sensor = new Sensor();

    Object run(int action) {
        // A new callable and owner are built for every action, all over the same machine.
        return new StateActionCallable(new StateOwner(machine), action).runAction();
    }

    @Test
    public void pausesByStateReportsAndClears() {
        machine.current = new StateRecord(1, State.RECORD, sensor);
        assertEquals(List.of(true, false), List.of(run(1), run(2)));
        run(4);
        run(4);
        // After action 4 while recording, both flags read true.
        assertEquals(List.of(true, true), List.of(run(1), run(2)));
        machine.current = new StateRecord(2, State.RESUME, sensor);
        run(4);
        assertEquals(State.RESUME, machine.current.state);
        sensor.supported = true;
        // In RESUME, action 4 moves to PAUSE only once the sensor reports support.
        run(4);
        assertEquals(State.PAUSE, machine.current.state);
        assertEquals(List.of(1, 2), released);
        machine.current.state = State.STOP;
        assertThrows(UnexpectedStateException.class, () -> run(4));
        run(0);
        assertEquals(List.of(false, false), List.of(run(1), run(2)));
    }

    @Test
    public void levelsKeepRunningMaximumElseFallBack() {
        machine.current = new StateRecord(1, State.RECORD, sensor);
        sensor.level = -20;
        run(3);
        sensor.level = -30;
        // Max keeps the higher of the two readings, -20 over -30, while current shows the latest.
        assertEquals(Map.of("current", -30.0, "max", -20.0), run(3));
        machine.current.state = State.STOP;
        // Once stopped, both values come back as -160 while the sensor still reads -30.
        assertEquals(Map.of("current", -160.0, "max", -160.0), run(3));
    }
}

package unnamed;

/** Measures a recording's input level. */
public interface LevelSensor {
    // The current level in dB.
    double level();

    boolean isSupported();
}

package unnamed;

/** A current level and the running maximum, in dB. */
public final class Levels {
    public final double current;
    public final double max;

    public Levels(double current, double max) {
        this.current = current;
        this.max = max;
    }
}

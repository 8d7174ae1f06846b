package unnamed;

/** One period of a Timeline, filled in by getPeriod: its id and the window it belongs to. */
public final class Period {
    public Object id;
    public int windowIndex;
}

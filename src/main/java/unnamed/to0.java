package unnamed;

/** What a key puts in front of its output. */
public enum to0 {
    TINK,
    LEGACY,
    RAW,
    CRUNCHY
}

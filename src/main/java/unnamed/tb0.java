package unnamed;

/** A key's status. */
public enum tb0 {
    ENABLED,
    DISABLED,
    DESTROYED
}

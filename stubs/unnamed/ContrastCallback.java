package unnamed;

/**
 * Stand-in for the Flutter engine's marker type of a contrast-change callback.
 */
public interface ContrastCallback {
}

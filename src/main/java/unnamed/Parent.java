package unnamed;

/** The scope a coroutine runs under. */
public interface Parent {
}

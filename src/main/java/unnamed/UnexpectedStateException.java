package unnamed;

/** Thrown for a state an action does not handle. */
public class UnexpectedStateException extends RuntimeException {
}

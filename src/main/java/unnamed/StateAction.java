package unnamed;

/** One action on a recorder, run for its result. */
public interface StateAction {
    Object runAction();
}

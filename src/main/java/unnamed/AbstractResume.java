package unnamed;

/**
 * Base of a scoped coroutine that runs under a parent and hands its result to the continuation
 * that waits for it.
 */
public abstract class AbstractResume {
    public final Parent parent;
    public boolean active;

    public AbstractResume(Parent parent, boolean active) {
        this.parent = parent;
        this.active = active;
    }

    public abstract boolean isImmediate();

    public abstract void resumeIntercepted(Object result);

    public abstract void resumeDirect(Object result);

    /**
     * Completes the coroutine. inPlace is true when it completes on the thread that ran its body;
     * an immediate coroutine then resumes the waiter there, otherwise through its dispatcher.
     */
    public final void complete(Object result, boolean inPlace) {
        if (!this.active) {
            throw new IllegalStateException("Coroutine is not active");
        }
        this.active = false;
        if (inPlace && isImmediate()) {
            resumeDirect(result);
        } else {
            resumeIntercepted(result);
        }
    }
}

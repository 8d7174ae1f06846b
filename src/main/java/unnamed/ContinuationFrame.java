package unnamed;

/** A frame in a chain of suspended calls. */
public interface ContinuationFrame {
    ContinuationFrame getCallerFrame();
}

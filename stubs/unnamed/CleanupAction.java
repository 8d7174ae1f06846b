package unnamed;

/**
 * Stand-in for the Flutter engine's callback that runs once the view has left its overlay.
 */
public interface CleanupAction {
    void run();
}

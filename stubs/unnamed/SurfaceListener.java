package unnamed;

/**
 * Stand-in for the Flutter engine's render-surface listener, told by the renderer when its surface
 * is destroyed or updated.
 */
public interface SurfaceListener {
    void onSurfaceDestroyed();

    void onSurfaceUpdated();
}

package io.flutter.embedding.engine.renderer;

import java.util.ArrayList;
import java.util.List;

import unnamed.SurfaceListener;

/**
 * Stand-in for the Flutter renderer: keeps the surface listeners and tells them when its surface
 * is destroyed or updated.
 */
public class FlutterRenderer {
    private final List<SurfaceListener> listeners = new ArrayList<>();

    public void addSurfaceListener(SurfaceListener listener) {
        this.listeners.add(listener);
    }

    public void removeSurfaceListener(SurfaceListener listener) {
        this.listeners.remove(listener);
    }

    public void surfaceDestroyed() {
        // A listener may remove itself while it is told.
        for (SurfaceListener listener : new ArrayList<>(this.listeners)) {
            listener.onSurfaceDestroyed();
        }
    }

    public void surfaceUpdated() {
        for (SurfaceListener listener : new ArrayList<>(this.listeners)) {
            listener.onSurfaceUpdated();
        }
    }
}

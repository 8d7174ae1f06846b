/*
 * Handles the renderer's surface being destroyed: it unregisters itself, runs the cleanup action,
 * then removes the host's overlay unless the host renders into an OverlaySurface.
 */
package unnamed;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

public final class FlutterViewCleanup implements SurfaceListener {

    public final FlutterViewHost host;
    public final FlutterRenderer renderer;
    public final CleanupAction onCleanup;

    @Override
    public final void onSurfaceDestroyed() {
        // Removing itself first means a later destroy event from this renderer does not run the
        // cleanup again.
        this.renderer.removeSurfaceListener(this);
        this.onCleanup.run();
        FlutterViewHost flutterViewHost = this.host;
        if ((flutterViewHost.renderSurface instanceof OverlaySurface) || flutterViewHost.overlay == null) {
            return;
        }
        flutterViewHost.overlay.dispose();
        // The field is read again after dispose(); only a non-null overlay then has its surface
        // closed, its view removed from the host and the field cleared.
        if (flutterViewHost.overlay != null) {
            flutterViewHost.overlay.surface.close();
            flutterViewHost.removeView(flutterViewHost.overlay);
            flutterViewHost.overlay = null;
        }
    }

    @Override
    public final void onSurfaceUpdated() {
    }

    public FlutterViewCleanup(FlutterViewHost flutterViewHost, FlutterRenderer renderer, CleanupAction cleanupAction) {
        this.host = flutterViewHost;
        this.renderer = renderer;
        this.onCleanup = cleanupAction;
    }
}

package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Flutter view, the frame that shows what the engine's renderer draws on its
 * render surface, or on an overlay while a platform view is on screen.
 */
public class FlutterViewHost extends FrameLayout {
    public final io.flutter.embedding.engine.renderer.FlutterRenderer renderer;
    public View renderSurface;
    public OverlaySurface overlay;

    public FlutterViewHost(Context context, io.flutter.embedding.engine.renderer.FlutterRenderer renderer) {
        super(context);
        this.renderer = renderer;
        this.renderSurface = new SurfaceView(context);
        addView(this.renderSurface);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AndroidServiceUtils.markImportantForAutofill(this);
        }
    }

    /**
     * Leaves the overlay: once the renderer's surface is destroyed, onDone runs and the overlay
     * goes.
     */
    public void leaveOverlay(CleanupAction onDone) {
        this.renderer.addSurfaceListener(new FlutterViewCleanup(this, this.renderer, onDone));
    }
}

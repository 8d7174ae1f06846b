package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.view.View;

/**
 * Stand-in for the Flutter overlay image view, which shows the engine's frames from an image
 * reader while a platform view is on screen.
 */
public class OverlaySurface extends View {
    public final ImageReader surface = ImageReader.newInstance(1, 1, PixelFormat.RGBA_8888, 2);
    public boolean disposed;

    public OverlaySurface(Context context) {
        super(context);
    }

    /**
     * Detaches the overlay from the renderer.
     */
    public void dispose() {
        this.disposed = true;
    }
}

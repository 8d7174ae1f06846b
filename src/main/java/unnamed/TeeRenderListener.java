/*
 * Forwards each rendered-frame callback with identical arguments to two listeners, the secondary
 * one first; if the secondary throws, the primary is not called.
 */
package unnamed;

import android.media.MediaFormat;

public final class TeeRenderListener implements FrameRenderListener {
    public final FrameListener primaryListener;
    public final FrameRenderListener secondaryListener;

    @Override
    public final void onFrameRendered(long timeUs, long nanoTime, RenderedFrame frame, MediaFormat mediaFormat) {
        this.secondaryListener.onFrameRendered(timeUs, nanoTime, frame, mediaFormat);
        this.primaryListener.onFrameRendered(timeUs, nanoTime, frame, mediaFormat);
    }

    public TeeRenderListener(FrameListener frameListener, FrameRenderListener frameRenderListener) {
        this.primaryListener = frameListener;
        this.secondaryListener = frameRenderListener;
    }
}

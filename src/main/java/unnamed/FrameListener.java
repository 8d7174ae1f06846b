package unnamed;

import android.media.MediaFormat;

/** Told of each rendered frame, handed in by the caller. */
public interface FrameListener {
    void onFrameRendered(long timeUs, long nanoTime, RenderedFrame frame, MediaFormat mediaFormat);
}

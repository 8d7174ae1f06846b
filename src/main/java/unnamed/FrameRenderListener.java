package unnamed;

/** Told of each rendered frame, handed in by the caller; the same call as FrameListener. */
public interface FrameRenderListener extends FrameListener {
}

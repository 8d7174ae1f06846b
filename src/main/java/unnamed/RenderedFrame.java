package unnamed;

/** A frame that was rendered; render listeners only pass it on. */
public final class RenderedFrame {
}

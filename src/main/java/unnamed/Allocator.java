package unnamed;

/** Hands out buffers for loaded media, handed in by the caller. */
public interface Allocator {
}

package unnamed;

/** Holds the resources of recordings by id. */
public interface RecordController {
    void release(int id);
}

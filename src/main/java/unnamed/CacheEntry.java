package unnamed;

/** A cached entry under one or more ids; the first id is its key. */
public class CacheEntry {
    public final long[] ids;

    public CacheEntry(long... ids) {
        this.ids = ids;
    }
}

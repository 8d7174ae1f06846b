package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MemoryCache {
    public final LinkedHashMap entries;

    // Mode 1 keeps entries in access order; any other mode keeps insertion order.
    public MemoryCache(int mode) {
        if (mode != 1) {
            this.entries = new LinkedHashMap();
        } else {
            // Capacity 0 and load factor 0.75 are the usual defaults. The true flag moves an entry
            // to the end on each get, so the first entry is the least recently used.
            this.entries = new LinkedHashMap(0, 0.75f, true);
        }
    }

    // Stores the entry under its first id unless that id is already present.
    public void addIfAbsent(CacheEntry cacheEntry) {
        long[] ids = cacheEntry.ids;
        // An entry with an empty ids array is dropped silently.
        if (ids.length > 0) {
            Long key = ids[0];
            Map linkedHashMap = this.entries;
            if (!linkedHashMap.containsKey(key)) {
                linkedHashMap.put(cacheEntry.ids[0], cacheEntry);
            }
        }
    }
}

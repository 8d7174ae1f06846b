/*
 * Checks small helpers: EndianDataOutputStream writing in either byte order and rejecting
 * out-of-range unsigned values, MemoryCache keeping the first entry per id and, in mode 1, access
 * order, EmbedderArrayFactory making String arrays, and TypedPair printing.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class UtilityTest {
    @Test
    public void writesBothByteOrders() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        EndianDataOutputStream out = new EndianDataOutputStream(bytes, ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 2; i++) {
            out.writeInt(0x01020304);
            out.writeShort((short) 0x0506);
            out.writeUnsignedInt(0xFFFFFFFEL);
            out.writeUnsignedShort(0xFFFE);
            // The field is read on each write, so switching it here makes the second pass
            // big-endian.
            out.byteOrder = ByteOrder.BIG_ENDIAN;
        }
        // Little-endian first: 0x01020304 as 4 3 2 1 and 0xFFFFFFFE as FE FF FF FF (-2 -1 -1 -1);
        // the big-endian pass reverses each value.
        assertArrayEquals(new byte[] {4, 3, 2, 1, 6, 5, -2, -1, -1, -1, -2, -1,
                1, 2, 3, 4, 5, 6, -1, -1, -1, -2, -1, -2}, bytes.toByteArray());
        // 2^32 is one past the largest unsigned 32-bit value, as 2^16 is for 16 bits.
        assertThrows(IllegalArgumentException.class, () -> out.writeUnsignedInt(1L << 32));
        Exception e = assertThrows(IllegalArgumentException.class, () -> out.writeUnsignedShort(1 << 16));
        assertEquals("val is larger than the maximum value of a 16-bit unsigned integer", e.getMessage());
    }

    @Test
    public void firstIdKeepsFirstEntryAndModeOneKeepsAccessOrder() {
        MemoryCache cache = new MemoryCache(0);
        CacheEntry first = new CacheEntry(5, 6);
        cache.addIfAbsent(first);
        cache.addIfAbsent(new CacheEntry(5));
        // The entry with no id is not stored, and the second id-5 entry leaves first in place.
        cache.addIfAbsent(new CacheEntry());
        assertEquals(Map.of(5L, first), cache.entries);
        cache = new MemoryCache(1);
        cache.addIfAbsent(new CacheEntry(1));
        cache.addIfAbsent(new CacheEntry(2));
        // Reading key 1 moves it behind key 2.
        cache.entries.get(1L);
        assertEquals(List.of(2L, 1L), List.copyOf(cache.entries.keySet()));
    }

    @Test
    public void makesStringArraysAndPrintsPairs() {
        assertEquals(2, ((String[]) new EmbedderArrayFactory(0).apply(2)).length);
        assertEquals(3, ((String[]) new EmbedderArrayFactory(1).apply(3)).length);
        assertEquals("a, b", new TypedPair(1, "a", "b").toString());
        // With 0 as the first argument the pair prints without the comma separator.
        assertEquals(false, new TypedPair(0, "a", "b").toString().contains(","));
    }
}

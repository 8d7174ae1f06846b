/*
 * Writes ints and shorts in a chosen byte order, one byte at a time, through a DataOutputStream
 * wrapped around the same stream given to the FilterOutputStream base. Byte arrays pass through
 * unchanged, and byteOrder may be reassigned between writes to switch the order. The unsigned
 * variants check the upper bound, then reuse the signed writers.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteOrder;

public final class EndianDataOutputStream extends FilterOutputStream {
    public final DataOutputStream dataStream;
    /**
     * With a null byteOrder, writeInt and writeShort match neither branch and write nothing.
     */
    public ByteOrder byteOrder;

    @Override
    public final void write(byte[] bytes) throws IOException {
        this.dataStream.write(bytes);
    }

    @Override
    public final void write(byte[] bytes, int offset, int length) throws IOException {
        this.dataStream.write(bytes, offset, length);
    }

    public final void writeByte(int value) throws IOException {
        this.dataStream.write(value);
    }

    public final void writeInt(int value) throws IOException {
        if (this.byteOrder == ByteOrder.LITTLE_ENDIAN) {
            // Example: 0x12345678 is written as 78 56 34 12 here, and as 12 34 56 78 by the
            // big-endian branch.
            this.dataStream.write(value & 255);
            this.dataStream.write((value >>> 8) & 255);
            this.dataStream.write((value >>> 16) & 255);
            this.dataStream.write((value >>> 24) & 255);
        } else if (this.byteOrder == ByteOrder.BIG_ENDIAN) {
            this.dataStream.write((value >>> 24) & 255);
            this.dataStream.write((value >>> 16) & 255);
            this.dataStream.write((value >>> 8) & 255);
            this.dataStream.write(value & 255);
        }
    }

    public final void writeShort(short value) throws IOException {
        if (this.byteOrder == ByteOrder.LITTLE_ENDIAN) {
            // value is sign-extended to int before the shift; masking with 255 still yields the
            // right byte.
            this.dataStream.write(value & 255);
            this.dataStream.write((value >>> 8) & 255);
        } else if (this.byteOrder == ByteOrder.BIG_ENDIAN) {
            this.dataStream.write((value >>> 8) & 255);
            this.dataStream.write(value & 255);
        }
    }

    public final void writeUnsignedInt(long value) throws IOException {
        if (value <= 4294967295L) {
            // The int cast keeps the low 32 bits, so 4294967295 is written as FF FF FF FF.
            writeInt((int) value);
            return;
        }
        Checks.fail("val is larger than the maximum value of a 32-bit unsigned integer");
    }

    public final void writeUnsignedShort(int value) throws IOException {
        if (value <= 65535) {
            // Likewise, 65535 casts to the short -1 and is written as FF FF.
            writeShort((short) value);
            return;
        }
        Checks.fail("val is larger than the maximum value of a 16-bit unsigned integer");
    }

    public EndianDataOutputStream(OutputStream outputStream, ByteOrder byteOrder) {
        super(outputStream);
        this.dataStream = new DataOutputStream(outputStream);
        this.byteOrder = byteOrder;
    }
}

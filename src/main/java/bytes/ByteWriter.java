/*
 * Accumulates big-endian values into a growable byte array, with position holding the next write
 * offset, and in a second mode decodes length-prefixed variable-length integers. The shared buffer
 * field holds a byte array, an ra1 or an ht depending on the constructor, and each method casts it
 * to the type it needs. So the write methods only work in a byte-array mode, and readVarInt only
 * works in the type-1 mode. Each write checks capacity, calls grow if short, stores its bytes and
 * then advances position.
 */
package bytes;

import com.google.android.gms.internal.ads.ht;
import com.google.android.gms.internal.ads.ra1;
import com.google.android.gms.internal.ads.s32;
import com.google.android.gms.internal.ads.v70;
import com.google.android.gms.internal.ads.w01;

public final class ByteWriter implements w01 {
    /**
     * Next free offset for writes, or the count of bytes consumed by readVarInt; the ht
     * constructor stores its bits argument here instead.
     */
    public int position;
    public Object buffer;

    public ByteWriter(int size) {
        this.buffer = new byte[size];
    }

    /**
     * Grows the buffer
     *
     * @param i Additional number of bytes it will need
     */
    public final void grow(int i) {
        // New capacity is double the current length unless that is still too small. For example,
        // length 64, position 60 and need 10 gives 128, while length 4, position 4 and need 20
        // gives 24.
        byte[] new_data = new byte[((byte[]) this.buffer).length * 2 <= this.position + i ? this.position + i : ((byte[]) this.buffer).length * 2];
        // Only the first position bytes are copied, because nothing beyond position has been
        // written.
        System.arraycopy(buffer, 0, new_data, 0, this.position);
        this.buffer = new_data;
    }

    /**
     * Type 1 holds an ra1 of 8 for readVarInt; any other type gives a 64-byte array for writing.
     */
    public ByteWriter(int type, int n) {
        switch (type) {
            case 1:
                this.buffer = new ra1(8);
                break;
            default:
                this.buffer = new byte[64];
                break;
        }
    }

    public ByteWriter(ht byteBuffer, int bits) {
        this.buffer = byteBuffer;
        this.position = bits;
    }

    public final void writeByte(int value) {
        int i = this.position + 1;
        if (i > ((byte[]) this.buffer).length) grow(1);
        ((byte[]) this.buffer)[this.position] = (byte) value;
        this.position = i;
    }

    public final void writeShort(int value) {
        if (this.position + 2 > ((byte[]) this.buffer).length) grow(2);
        byte[] d = (byte[]) this.buffer;
        int p = this.position;
        // High byte first, so 0x1234 is stored as 0x12 then 0x34; the byte casts drop any bits
        // above 16.
        d[p++] = (byte) (value >>> 8);
        d[p++] = (byte) value;
        this.position = p;
    }

    /**
     * Writes one byte followed by a big-endian 16-bit value
     *
     * @param typeB The leading byte
     * @param value An int of which only the low 16 bits are written
     */
    public final void writeTriple(int typeB, int value) {
        if (this.position + 3 > ((byte[]) this.buffer).length) grow(3);
        byte[] d = (byte[]) this.buffer;
        int p = this.position;

        d[p++] = (byte) typeB;
        d[p++] = (byte) (value >>> 8);
        d[p++] = (byte) value;

        this.position = p;
    }

    public final void writeInt(int value) {
        if (this.position + 4 > ((byte[]) this.buffer).length) grow(4);
        byte[] d = (byte[]) this.buffer;
        int p = this.position;
        // Big-endian order, so 0x01020304 is stored as 01 02 03 04.
        d[p++] = (byte) (value >>> 24);
        d[p++] = (byte) (value >>> 16);
        d[p++] = (byte) (value >>> 8);
        d[p++] = (byte) value;
        this.position = p;
    }

    public final void writeBytes(int length, byte[] data) {
        if (this.position + length > ((byte[]) this.buffer).length) grow(length);
        // With null data, position still advances by length, reserving the space without writing
        // it.
        if (data != null)
            System.arraycopy(data, 0, ((byte[]) this.buffer), this.position, length);
        this.position += length;
    }

    public final void writeBytePair(int value, int value1) {
        if (this.position + 2 > ((byte[]) this.buffer).length) grow(2);
        byte[] d = (byte[]) this.buffer;
        int p = this.position;
        d[p++] = (byte) value;
        d[p++] = (byte) value1;
        this.position = p;
    }

    public final long readVarInt(com.google.android.gms.internal.ads.d_2 input) {
        input.x(((ra1) this.buffer).a, 0, 1, false);

        // The number of leading zero bits in the first byte gives the count of extra bytes
        long i = ((ra1) this.buffer).a[0] & 0xFF;
        // A zero first byte has no marker bit, so no length can be found; Long.MIN_VALUE is
        // returned and position is left unchanged.
        if (i == 0) return Long.MIN_VALUE;

        int i2 = 128;
        int i3 = 0;
        // Scans from the top bit down, and i3 counts the zero bits before the first set bit, which
        // is the number of further bytes; for 0x40 the loop stops at mask 64 with i3 = 1.
        while ((i & i2) == 0) {
            i2 >>= 1;
            i3++;
        }
        // Clears the marker bit so only value bits remain, e.g. 0x41 becomes 0x01.
        i &= ~i2;

        input.x(((ra1) this.buffer).a, 1, i3, false);
        // Appends each further byte big-endian: a first byte 0x41 followed by 0x02 yields 0x0102.
        for (int j = 0; j < i3; ++j) {
            i = i << 8 | ((ra1) this.buffer).a[j + 1] & 0xFF;
        }
        // Advances by the whole encoded length, marker byte included.
        this.position += i3 + 1;
        return i;
    }

    @Override
    public final void zza_5(Object to) {
        ht buf = (ht) this.buffer;
        int pos = this.position;
        v70 v70Out = (v70) to;
        int unusedFlag = s32.X;
        v70Out.o(buf, pos);
    }
}

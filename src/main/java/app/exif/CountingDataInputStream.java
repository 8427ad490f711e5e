/*
 * Wraps a stream so callers can tell how far into the data they are. Every read and skip adds the
 * number of bytes actually consumed to bytesRead, and the fixed-width readers decode from an
 * eight-byte scratch array.
 */
package app.exif;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/** Input stream that counts the bytes read or skipped and decodes ints and shorts through a shared buffer. */
public final class CountingDataInputStream extends FilterInputStream {

    public int bytesRead = 0;
    public final byte[] scratchBytes = new byte[8];
    public final ByteBuffer scratchBuffer = ByteBuffer.wrap(scratchBytes);

    public CountingDataInputStream(InputStream inputStream) {
        super(inputStream);
    }


    @Override
    public final int read(byte[] buffer) throws IOException {
        int bytes = in.read(buffer);
        // A return of -1 marks the end of the stream and adds nothing to the count.
        bytesRead += bytes >= 0 ? bytes : 0;
        return bytes;
    }

    public final int readInt() throws IOException {
        // Goes through the counting read below, so these four bytes are counted, and any read
        // returning fewer than 4 bytes ends in EOFException. rewind resets the position to 0 so
        // getInt decodes them big-endian, the ByteBuffer default.
        if (read(scratchBytes, 0, 4) != 4) {
            throw new EOFException();
        }

        ((Buffer) scratchBuffer).rewind();
        return scratchBuffer.getInt();
    }

    public final short readShort() throws IOException {
        if (read(scratchBytes, 0, 2) != 2) {
            throw new EOFException();
        }

        ((Buffer) scratchBuffer).rewind();
        return scratchBuffer.getShort();
    }


    @Override
    public final long skip(long byteCount) throws IOException {
        long skipped = in.skip(byteCount);
        bytesRead += (int) skipped;
        return skipped;
    }

    @Override
    public final int read(byte[] buffer, int offset, int count) throws IOException {
        int bytes = in.read(buffer, offset, count);
        bytesRead += bytes >= 0 ? bytes : 0;
        return bytes;
    }

    @Override
    public final int read() throws IOException {
        int b = in.read();
        bytesRead += b >= 0 ? 1 : 0;
        return b;
    }
}

package app.exif;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Takes a JPEG as it is encoded and, on flush, writes it to the wrapped stream with the
 * attributes of exifData.
 */
public final class ExifOutputStream extends FilterOutputStream {
    public TiffMetadata exifData;
    final ByteArrayOutputStream jpeg = new ByteArrayOutputStream();

    public ExifOutputStream(OutputStream out, ExifWriter writer) {
        super(out);
        this.exifData = writer.exifData;
    }

    @Override
    public void write(int b) {
        jpeg.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) {
        jpeg.write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
        if (jpeg.size() > 0) {
            ExifWriter.writeExif(jpeg.toByteArray(), out, exifData);
            jpeg.reset();
        }
        out.flush();
    }
}

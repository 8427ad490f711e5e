package app.exif;

import android.graphics.Bitmap;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Copies the EXIF attributes of a source picture onto a newly encoded JPEG: readExif keeps the
 * source's attributes, setTag overrides some, and writeExif (or ExifOutputStream) writes the JPEG
 * with them. androidx ExifInterface does the reading and writing of the EXIF block.
 */
public final class ExifWriter {
    public static final String TAG_ORIENTATION = ExifInterface.TAG_ORIENTATION;
    public static final String TAG_IMAGE_WIDTH = ExifInterface.TAG_IMAGE_WIDTH;
    public static final String TAG_IMAGE_LENGTH = ExifInterface.TAG_IMAGE_LENGTH;

    /** Every attribute name that ExifInterface knows. */
    static final ArrayList<String> NAMES = new ArrayList<>();

    static {
        for (Field field : ExifInterface.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class
                    && field.getName().startsWith("TAG_")) {
                try {
                    NAMES.add((String) field.get(null));
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }

    public TiffMetadata exifData = new TiffMetadata(ByteOrder.BIG_ENDIAN);

    /**
     * Reads the attributes of the picture in the stream, and closes it.
     */
    public void readExif(InputStream in) throws IOException {
        try {
            ExifInterface source = new ExifInterface(in);
            exifData = new TiffMetadata(ByteOrder.BIG_ENDIAN);
            for (String name : NAMES) {
                String value = source.getAttribute(name);
                if (value != null) {
                    exifData.readDirectory(new ExifTag(0, name, value));
                }
            }
        } finally {
            in.close();
        }
    }

    public ExifTag buildTag(String name, Object value) {
        return new ExifTag(0, name, String.valueOf(value));
    }

    public void setTag(ExifTag tag) {
        exifData.readDirectory(tag);
    }

    /**
     * Encodes the bitmap as a JPEG of the given quality with the attributes, into out.
     */
    public void writeExif(Bitmap bitmap, OutputStream out, int quality) throws IOException {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
        writeExif(jpeg.toByteArray(), out, exifData);
    }

    /**
     * Writes the JPEG bytes to out with the attributes of data set in its EXIF block.
     */
    static void writeExif(byte[] jpeg, OutputStream out, TiffMetadata data) throws IOException {
        File file = File.createTempFile("exif", ".jpg");
        try {
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(jpeg);
            }
            ExifInterface target = new ExifInterface(file.getAbsolutePath());
            for (ExifDirectory directory : data.directories) {
                if (directory != null) {
                    for (ExifTag tag : directory.tags.values()) {
                        target.setAttribute(tag.name, tag.value);
                    }
                }
            }
            target.saveAttributes();
            try (FileInputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            file.delete();
        }
    }
}

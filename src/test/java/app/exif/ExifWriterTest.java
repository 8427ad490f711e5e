/*
 * Checks that ExifWriter carries a source JPEG's attributes into a new JPEG while replacing its
 * orientation and width. The source is encoded by ImageIO and tagged with ExifInterface, then read
 * into the writer. After two tags are replaced, the new image is written through ExifOutputStream,
 * and reading the output back shows the make kept and the two tags changed.
 */
package app.exif;

import static org.junit.Assert.assertEquals;

import androidx.exifinterface.media.ExifInterface;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExifWriterTest {
    /**
     * Encodes an all-black RGB image of the given size as JPEG bytes, giving a real JPEG file to
     * tag.
     */
    static byte[] jpeg(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    @Test
    public void savedJpegKeepsTheSourceAttributesWithItsOwnOrientationAndSize() throws Exception {
        File source = File.createTempFile("source", ".jpg");
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write(jpeg(40, 30));
        }
        ExifInterface exif = new ExifInterface(source.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_MAKE, "Fenvaro");
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();

        ExifWriter writer = new ExifWriter();
        writer.readExif(new FileInputStream(source));
        // Orientation 1 replaces the source's 6, and width 20 matches the new 20 by 15 image.
        writer.setTag(writer.buildTag(ExifWriter.TAG_ORIENTATION, 1));
        writer.setTag(writer.buildTag(ExifWriter.TAG_IMAGE_WIDTH, 20));
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        ExifOutputStream stream = new ExifOutputStream(saved, writer);
        stream.write(jpeg(20, 15));
        stream.flush();

        ExifInterface result = new ExifInterface(new ByteArrayInputStream(saved.toByteArray()));
        assertEquals("Fenvaro", result.getAttribute(ExifInterface.TAG_MAKE));
        assertEquals(1, result.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        assertEquals(20, result.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0));
        source.delete();
    }
}

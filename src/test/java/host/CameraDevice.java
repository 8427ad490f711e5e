/*
 * A Robolectric shadow of android.hardware.Camera whose takePicture hands the JPEG callback real
 * encoded bytes: a diagonal two-colour gradient painted at the current picture size and written
 * with ImageIO. getParameters adds 1280x720 and 960x960 to the superclass's picture sizes, so a
 * caller can pick those sizes too.
 */
package host;

import android.hardware.Camera;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * The camera hardware under the host: Robolectric's ShadowCamera, whose pictures are JPEGs of what
 * its sensor sees here (a plain gradient scene at the picture size), not empty buffers.
 */
@Implements(Camera.class)
public class CameraDevice extends ShadowCamera {
    @RealObject
    private Camera realCamera;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null) shutter.onShutter();
        // The raw callback gets null data; only the JPEG callback gets bytes.
        if (raw != null) raw.onPictureTaken(null, realCamera);
        if (jpeg != null) {
            // The size is read on every call, so a picture size chosen before the shot decides the
            // image's dimensions.
            Camera.Size size = getParameters().getPictureSize();
            jpeg.onPictureTaken(scene(size.width, size.height), realCamera);
        }
    }

    /** The sensor also takes 16:9 and square pictures, as many phones' sensors do. */
    @Implementation
    @Override
    protected Camera.Parameters getParameters() {
        Camera.Parameters p = super.getParameters();
        String sizes = p.get("picture-size-values");
        // The 960x960 check stops repeated calls from appending the two sizes again; a missing
        // list is left as it is.
        if (sizes != null && !sizes.contains("960x960")) p.set("picture-size-values", sizes + ",1280x720,960x960");
        return p;
    }

    private static byte[] scene(int width, int height) {
        // BufferedImage rejects zero or negative sizes, so a 0x0 picture size still yields a 1x1
        // JPEG.
        BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setPaint(new GradientPaint(0, 0, new Color(0x4FC3F7), width, height, new Color(0xFFB74D)));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            // takePicture declares no checked exceptions, so an encoding failure is rethrown
            // unchecked.
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}

package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Sizes, gesture geometry and saving for the cutout views.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Angle in degrees at (cx, cy) from the anchor (ax, ay) to the touch (tx, ty), counter to the
     * screen's y axis as the view rotates: positive when the touch turned clockwise.
     */
    public static float computeAngle(float cx, float cy, float ax, float ay, float tx, float ty) {
        double anchor = Math.atan2(ay - cy, ax - cx);
        double touch = Math.atan2(ty - cy, tx - cx);
        return (float) Math.toDegrees(touch - anchor);
    }

    public static float getAngle(float cx, float cy, float ax, float ay, float tx, float ty) {
        return computeAngle(cx, cy, ax, ay, tx, ty);
    }

    /**
     * How far the touch is from the centre compared with the anchor: 2 when it is twice as far.
     */
    public static float computeDistance(float cx, float cy, float ax, float ay, float tx, float ty) {
        double anchor = Math.hypot(ax - cx, ay - cy);
        if (anchor == 0) {
            return 1f;
        }
        return (float) (Math.hypot(tx - cx, ty - cy) / anchor);
    }

    /**
     * Saves the bitmap as PNG under the app's files folder, cutout/NAME.png, and returns its path,
     * or null when it can't be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "cutout");
        dir.mkdirs();
        File file = new File(dir, (name == null || name.isEmpty() ? String.valueOf(System.currentTimeMillis()) : name) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("ViewUtils", "saveBitmap " + e.getMessage());
            return null;
        }
    }
}

/*
 * Runnable that sets the wallpaper either from a resource id or by decoding the file at path as
 * ARGB_8888; its constructor always selects the file path. Exceptions are swallowed, and an
 * OutOfMemoryError triggers a garbage collection request instead of propagating.
 */
package app.system;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class WallpaperTask implements Runnable {
    public final int resourceId;
    public final WallpaperManager manager;
    public final boolean useResource;

    public final String path;

    public WallpaperTask(WallpaperManager manager, String path) {
        this.manager = manager;
        this.path = path;
        this.resourceId = -1;
        this.useResource = false;
    }

    @Override
    public final void run() {
        try {
            if (this.useResource) {
                int resId = this.resourceId;
                if (resId != -1) {
                    this.manager.setResource(resId);
                }
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // ARGB_8888 keeps full color and alpha at four bytes per pixel, which is how a
                // large image can reach the OutOfMemoryError handled below.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bitmap = BitmapFactory.decodeFile(this.path, options);
                this.manager.setBitmap(bitmap);
            }
        } catch (Exception ignored) {
        } catch (OutOfMemoryError unused) {
            System.gc();
        }
    }
}

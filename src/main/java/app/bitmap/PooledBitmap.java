/*
 * Wraps one decoded Bitmap for a Uri, together with load-state flags and the pool it can be
 * returned to. returnToPool offers the bitmap to the BitmapPool bin for its size, holding the same
 * pool lock as obtain. It marks the wrapper pooled, so later calls do nothing. The bitmap is
 * recycled and cleared when it is immutable or when the bin reports that it already holds it.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import pipeline.AnimationInfo;

public final class PooledBitmap {
    public AnimationInfo loader;
    public BitmapPool pool;
    public Bitmap bitmap;
    public Uri uri;
    /**
     * Set by returnToPool; ReferenceTracker.trim reads it to decide which wrappers to move.
     */
    public boolean pooled;
    public boolean released;
    public boolean loading;
    public boolean loaded;
    /** The result asks its layer to send its bounds again even at the same size. */
    public boolean forceUpdate;
    /** The picture is the result of a crop step. */
    public boolean cropped;

    public PooledBitmap(AnimationInfo loader, Uri uri) {
        this.uri = uri;
        this.pooled = false;
        this.loading = false;
        this.loaded = false;
        this.loader = loader;
    }

    public void returnToPool() {
        if (!this.released && !this.pooled) {
            Bitmap current = this.bitmap;
            if (current != null) {
                BitmapPool bitmapPool = this.pool;
                if (bitmapPool != null) {
                    boolean recycle = true;
                    // pooled is set before the bin is touched, so an immutable bitmap that is only
                    // logged and recycled also counts as pooled.
                    this.pooled = true;
                    synchronized (bitmapPool) {
                        if (!current.isMutable()) {
                            Log.e("BitmapPools", "Trying to cache a non mutable bitmap");
                        } else {
                            // Same packing as BitmapPool.obtain: width in the high 32 bits, height
                            // in the low 32 bits.
                            Long key = (long) current.getWidth() << 32 | current.getHeight();
                            BitmapPool.Bin bin = bitmapPool.bins.get(key);
                            if (bin == null) {
                                bin = new BitmapPool.Bin();
                                bitmapPool.bins.put(key, bin);
                            }
                            recycle = bin.release(current);
                        }
                    }
                    // On false the bitmap is left alive: either the bin now holds a weak reference
                    // to it, or the bin was full.
                    if (recycle) {
                        this.bitmap.recycle();
                        this.bitmap = null;
                    }

                }
            }
        }
    }
}

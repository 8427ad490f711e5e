/*
 * Keeps reusable ARGB_8888 bitmaps grouped by exact size, so a caller can reuse one instead of
 * allocating a new one. obtain packs width and height into one long key and takes a weakly held
 * bitmap from that key's Bin. It creates a fresh bitmap when the bin is missing or empty, or when
 * its bitmap has the wrong size. Bins are filled from outside through Bin.release. obtain is
 * synchronized on the pool, so other code that touches bins must lock the same pool object.
 */
package app.bitmap;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public final class BitmapPool {
    /**
     * Maps packed size keys to bins; obtain drops a key once its bin yields no bitmap or is left
     * empty.
     */
    public HashMap<Long, Bin> bins = new HashMap();

    public synchronized Bitmap obtain(int width, int height) {
        // Width in the high 32 bits, height in the low 32 bits.
        Long key = (long)width << 32 | (long)height;
        Bitmap bitmap = null;
        Bin bin = this.bins.get(key);
        if (bin != null) {
            bitmap = bin.acquire();
            // Removing the bin once it yields nothing or runs empty stops empty bins from piling
            // up; a later release for that size creates a new one.
            if (bitmap == null || bin.refs.size() == 0) {
                this.bins.remove(key);
            }
        }

        try {
            // A reused bitmap is checked against the requested size again, and a new one is
            // created when it does not match.
            if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError, the pooled bitmap that failed the size check is recycled to
            // free its memory, and creation is tried once more. If no bitmap was taken from the
            // bin, nothing is retried and null is returned.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
        }
        return bitmap;
    }


    /**
     * Holds up to 36 weakly referenced bitmaps of one size, so the garbage collector can still
     * reclaim pooled bitmaps that nothing else references.
     */
    public static final class Bin implements androidx.core.util.Pools.Pool<Bitmap> {
        public final ArrayList<WeakReference<Bitmap>> refs = new ArrayList();
        @Override
        public Bitmap acquire() {
            // Cleared references are pruned first; the index steps back after each removal so the
            // element shifted into that slot is not skipped.
            for(int index = 0; index < this.refs.size(); ++index) {
                if (this.refs.get(index).get() == null) {
                    this.refs.remove(index);
                    --index;
                }
            }

            if (this.refs.size() > 0) {
                // Hands out the oldest surviving entry first.
                return (Bitmap)((WeakReference)this.refs.remove(0)).get();
            } else {
                return null;
            }
        }

        @Override
        public boolean release(Bitmap bitmap) {
            // Returns true only when this same bitmap is already in the bin. A newly added bitmap
            // and a full bin (36 entries) both give false. PooledBitmap recycles the bitmap when
            // the result is true.
            if (this.refs.size() < 36) {
                for(int index = 0; index < this.refs.size(); ++index) {
                    if (this.refs.get(index).get() == bitmap) {
                        return true;
                    }
                }

                this.refs.add(new WeakReference(bitmap));
                return false;
            } else {
                return false;
            }
        }
    }
}

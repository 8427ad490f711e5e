/*
 * Hands out one ElementRegistry per Uri, and all of them share the single BitmapPool and
 * ReferenceTracker owned by this manager. ReferenceTracker keeps two sets of weak references to
 * PooledBitmap objects. trim moves entries in bitmapRefs that are marked pooled into refs, and
 * drops those whose PooledBitmap has been collected.
 */
package app.bitmap;

import android.net.Uri;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public final class BitmapPoolManager {
    public final HashMap<Uri, ElementRegistry> entries = new HashMap();
    public final BitmapPool pool = new BitmapPool();
    public final BitmapPoolManager.ReferenceTracker tracker = new BitmapPoolManager.ReferenceTracker();

    /**
     * Lazily creates and caches the registry, so repeated calls with an equal Uri return the same
     * object; this method is not synchronized.
     */
    public ElementRegistry getEntry(Uri uri) {
        ElementRegistry entry = this.entries.get(uri);
        if (entry == null) {
            entry = new ElementRegistry(this.pool, this.tracker);
            this.entries.put(uri, entry);
        }

        return entry;
    }

    public final class ReferenceTracker {
        public final ArrayList<WeakReference<PooledBitmap>> refs = new ArrayList();
        public final SparseArray<WeakReference<PooledBitmap>> bitmapRefs = new SparseArray();

        public synchronized void trim() {
            // Removing by key shrinks the SparseArray, so the index steps back to revisit the slot
            // that now holds the next entry.
            for(int index = 0; index < this.bitmapRefs.size(); ++index) {
                WeakReference<PooledBitmap> reference = this.bitmapRefs.valueAt(index);
                PooledBitmap pooledBitmap = reference.get();
                if (pooledBitmap == null || pooledBitmap.pooled) {
                    int key = this.bitmapRefs.keyAt(index);
                    this.bitmapRefs.remove(key);
                    if (pooledBitmap != null) {
                        this.track(pooledBitmap);
                    }

                    --index;
                }
            }
        }

        /**
         * Compares by identity so a PooledBitmap is added to refs at most once; cleared references
         * found during the scan are left in place.
         */
        public synchronized void track(PooledBitmap pooledBitmap) {
            for(int index = 0; index < this.refs.size(); ++index) {
                WeakReference<PooledBitmap> reference = this.refs.get(index);
                PooledBitmap ref = reference.get();
                if (ref == pooledBitmap) {
                    return;
                }
            }

            this.refs.add(new WeakReference(pooledBitmap));
        }
    }
}

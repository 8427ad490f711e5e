package app.bitmap;

import android.net.Uri;
import android.util.JsonWriter;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.edit.Callback;
import pipeline.AnimationInfo;

/**
 * The edited versions of one picture, newest first: elements[offset] is the current one, the
 * ones before it are undone steps that a redo can bring back. Bitmaps come from the shared pool,
 * and every element is tracked by its hash until it goes back to the pool.
 */
public final class ElementRegistry {
    public final BitmapPool bitmapPool;
    public final BitmapPoolManager.ReferenceTracker pool;
    public final ArrayList<PooledBitmap> elements = new ArrayList<>();
    public int offset;
    public int currentIndex;

    public ElementRegistry(BitmapPool bitmapPool, BitmapPoolManager.ReferenceTracker tracker) {
        this.bitmapPool = bitmapPool;
        this.pool = tracker;
    }

    /**
     * The element at index, or null outside the list.
     */
    public PooledBitmap getElement(int index) {
        if (index < 0 || index >= elements.size()) {
            return null;
        }
        return elements.get(index);
    }

    /**
     * A new element for the job's result on the picture at uri, drawing its bitmap from the pool.
     */
    public PooledBitmap obtain(AnimationInfo job, Uri uri) {
        PooledBitmap element = new PooledBitmap(job, uri);
        element.pool = bitmapPool;
        synchronized (pool) {
            pool.bitmapRefs.put(element.hashCode(), new WeakReference<>(element));
        }
        return element;
    }

    /**
     * Sends the results of this picture's jobs to the item that now shows the picture.
     */
    public void attach(Callback item) {
        for (PooledBitmap element : elements) {
            if (element != null && element.loader != null) {
                element.loader.owner = item;
            }
        }
    }

    /**
     * Writes PRESETS: the jobs of the current element and of the older ones, oldest first, so
     * that replaying them in order gives the current picture.
     */
    public void serialize(JsonWriter writer) throws IOException {
        writer.name("PRESETS").beginArray();
        for (int i = elements.size() - 1; i >= offset; i--) {
            PooledBitmap element = elements.get(i);
            if (element != null && element.loader != null) {
                element.loader.serialize(writer);
            }
        }
        writer.endArray();
    }
}

/*
 * Holds a shared fallback load path and a map from class-key triples to cached load paths.
 */
package app.registry;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;


public final class DefaultLoadRegistry {

    /**
     * Every type here is Object, and the single decode path has an empty decoder list, a
     * UnitTranscoder and a null final argument.
     */
    public static final LoadPath<?, ?, ?> DEFAULT_LOAD_PATH = 
        new LoadPath(Object.class, Object.class, Object.class, 
            Collections.singletonList(
                new DecodePath(Object.class, Object.class, Object.class,
                    Collections.emptyList(),
                    new UnitTranscoder(),
                    null
                )
            ),
            null
        );

    public final AtomicReference<MultiClassKey> currentKey = new AtomicReference<>();
    /**
     * ArrayMap is not synchronized, so concurrent access needs locking from outside.
     */
    public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> loadPaths = new ArrayMap<>();
}

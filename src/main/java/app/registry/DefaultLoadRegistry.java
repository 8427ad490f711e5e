package app.registry;

import collage.CollageEditorLauncher;

import collection.CompactMap;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import engine.resource.DecodePath;
import engine.resource.LoadPath;

import keys.ClassKey;

public final class DefaultLoadRegistry {

    /**
     * Shared LoadPath typed Object for data, resource and transcode, holding exactly one
     * DecodePath with an empty decoder list.
     */
    public static final LoadPath<?, ?, ?> DEFAULT_LOAD_PATH = 
        new LoadPath(Object.class, Object.class, Object.class, 
            Collections.singletonList(
                new DecodePath(Object.class, Object.class, Object.class,
                    Collections.emptyList(),
                    new CollageEditorLauncher(),
                    null
                )
            ),
            null
        );

    public final AtomicReference<ClassKey> currentKey = new AtomicReference<>();
    /**
     * Load paths keyed by ClassKey; currentKey holds a single key reference that can be swapped
     * atomically.
     */
    public final CompactMap<ClassKey, LoadPath<?, ?, ?>> loadPaths = new CompactMap<>();
}

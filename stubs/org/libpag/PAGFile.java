// Stand-in for libpag (its served AAR needs a native library that doesn't load on the JVM): a PAG
// animation file, kept as its bytes; PAGView plays a plain animation for it.
package org.libpag;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class PAGFile {
    public final byte[] data;

    private PAGFile(byte[] data) {
        this.data = data;
    }

    /** The file at the asset path, or null when there is none (as libpag answers). */
    public static PAGFile Load(AssetManager assets, String path) {
        try (InputStream in = assets.open(path)) {
            return new PAGFile(in.readAllBytes());
        } catch (IOException e) {
            return null;
        }
    }
}

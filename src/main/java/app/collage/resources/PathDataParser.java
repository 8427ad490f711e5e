package app.collage.resources;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

/**
 * Makes a Path from SVG path data ("M0,0 L100,0 L100,100 Z").
 */
public final class PathDataParser {
    private PathDataParser() {
    }

    public static Path parse(String pathData) {
        return PathParser.createPathFromPathData(pathData);
    }
}

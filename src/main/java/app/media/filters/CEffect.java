package app.media.filters;

/**
 * An effect that the camera preview draws; the preview's renderer holds the one that is set.
 */
public class CEffect {
}

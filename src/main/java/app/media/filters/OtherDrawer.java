package app.media.filters;

/**
 * Something the camera preview's renderer draws besides the picture; the preview hands it on.
 */
public interface OtherDrawer {
}

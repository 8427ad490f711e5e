package lib.media.gallery.core.data.model;

/**
 * What the older gallery shows as one cell: a media item or an album.
 */
public interface MediaInfo {
}

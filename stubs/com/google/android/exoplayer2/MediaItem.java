// Stand-in for ExoPlayer 2 (not served by the registries here): what the video player calls, over a
// plain player that keeps time and state but decodes and renders no frames.
package com.google.android.exoplayer2;

import android.net.Uri;

public final class MediaItem {
    public final Uri uri;

    private MediaItem(Uri uri) {
        this.uri = uri;
    }

    public static MediaItem fromUri(Uri uri) {
        return new MediaItem(uri);
    }
}

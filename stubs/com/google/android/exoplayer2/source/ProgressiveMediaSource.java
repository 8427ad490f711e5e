// Stand-in for ExoPlayer 2's progressive media source (see com.google.android.exoplayer2.MediaItem).
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.Collections;
import java.util.List;

public final class ProgressiveMediaSource implements MediaSource {
    public final MediaItem item;

    private ProgressiveMediaSource(MediaItem item) {
        this.item = item;
    }

    @Override
    public List<MediaItem> getMediaItems() {
        return Collections.singletonList(item);
    }

    public static final class Factory {
        /**
         * The data source factory is ignored; ExoPlayer's factory uses it to load the media.
         */
        public Factory(DefaultDataSourceFactory dataSourceFactory) {
        }

        public ProgressiveMediaSource createMediaSource(MediaItem item) {
            return new ProgressiveMediaSource(item);
        }
    }
}

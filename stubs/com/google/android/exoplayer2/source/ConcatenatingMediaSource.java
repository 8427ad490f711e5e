// Stand-in for ExoPlayer 2's concatenating media source (see com.google.android.exoplayer2.MediaItem).
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;

import java.util.ArrayList;
import java.util.List;

public final class ConcatenatingMediaSource implements MediaSource {
    private final List<MediaItem> items = new ArrayList<>();

    /**
     * The items are fixed here, unlike ExoPlayer's, which adds sources later.
     */
    public ConcatenatingMediaSource(MediaSource... sources) {
        for (MediaSource source : sources) {
            items.addAll(source.getMediaItems());
        }
    }

    @Override
    public List<MediaItem> getMediaItems() {
        return items;
    }
}

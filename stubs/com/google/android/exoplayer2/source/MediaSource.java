// Stand-in for ExoPlayer 2's media source (see com.google.android.exoplayer2.MediaItem).
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;

import java.util.List;

public interface MediaSource {
    List<MediaItem> getMediaItems();
}

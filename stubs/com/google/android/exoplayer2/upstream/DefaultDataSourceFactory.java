// Stand-in for ExoPlayer 2's data source factory (see com.google.android.exoplayer2.MediaItem): the
// player reads Uris through the ContentResolver itself.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory {
    public final Context context;
    public final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }
}

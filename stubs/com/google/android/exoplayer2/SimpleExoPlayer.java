// Stand-in for ExoPlayer 2's player (see MediaItem). Preparing opens each item's Uri and reads its
// duration from the file's MP4 header; while playing, the position runs with the main looper's clock
// at the set speed, and the player ends after the last item. No frame is decoded or drawn.
package com.google.android.exoplayer2;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.exoplayer2.source.MediaSource;

import mediastore.FolderMediaProvider;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private static final long TICK_MS = 100;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private final List<MediaItem> items = new ArrayList<>();
    private final List<Long> durations = new ArrayList<>();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int windowIndex;
    private long positionMs;
    private long lastTick;
    private PlaybackParameters parameters = PlaybackParameters.DEFAULT;
    private final Runnable tick = this::tick;

    public SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setMediaSource(MediaSource source) {
        items.clear();
        items.addAll(source.getMediaItems());
        windowIndex = 0;
        positionMs = 0;
    }

    @Override
    public void prepare() {
        durations.clear();
        for (MediaItem item : items) {
            durations.add(readDuration(item));
        }
        // The state goes straight to READY before prepare returns; ExoPlayer first reports
        // STATE_BUFFERING and loads on its own thread.
        setState(items.isEmpty() ? STATE_ENDED : STATE_READY);
        schedule();
    }

    /**
     * The item's duration in ms, read from its file's MP4 header as the media store stand-in reads it
     * (a content Uri names its file in its _data column), or -1 when it can't be opened or has none.
     */
    private long readDuration(MediaItem item) {
        try (InputStream in = context.getContentResolver().openInputStream(item.uri)) {
            if (in == null) {
                return -1;
            }
        } catch (Exception e) {
            Log.w("SimpleExoPlayer", "can't open " + item.uri, e);
            return -1;
        }
        String path = item.uri.getPath();
        if ("content".equals(item.uri.getScheme())) {
            try (Cursor c = context.getContentResolver().query(item.uri, new String[] {"_data"}, null, null, null)) {
                path = c != null && c.moveToFirst() ? c.getString(0) : null;
            } catch (RuntimeException e) {
                path = null;
            }
        }
        long duration = path == null ? 0 : FolderMediaProvider.videoInfo(new File(path))[0];
        return duration > 0 ? duration : -1;
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            for (EventListener listener : new ArrayList<>(listeners)) {
                listener.onPlaybackStateChanged(newState);
            }
        }
    }

    private void schedule() {
        handler.removeCallbacks(tick);
        lastTick = SystemClock.uptimeMillis();
        if (isPlaying()) {
            handler.postDelayed(tick, TICK_MS);
        }
    }

    private void tick() {
        long now = SystemClock.uptimeMillis();
        positionMs += (long) ((now - lastTick) * parameters.speed);
        long duration = getDuration();
        if (duration >= 0 && positionMs >= duration) {
            if (windowIndex + 1 < items.size()) {
                windowIndex++;
                positionMs = 0;
            } else {
                positionMs = duration;
                setState(STATE_ENDED);
                return;
            }
        }
        schedule();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (isPlaying()) {
            positionMs += (long) ((SystemClock.uptimeMillis() - lastTick) * parameters.speed);
        }
        // No listener ever hears onIsPlayingChanged from this player, whereas ExoPlayer calls it
        // each time isPlaying changes.
        this.playWhenReady = playWhenReady;
        schedule();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public boolean isPlaying() {
        return playWhenReady && state == STATE_READY;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        // An out-of-range window index is clamped here; ExoPlayer throws
        // IllegalSeekPositionException. After STATE_ENDED the state stays ended, where ExoPlayer
        // would buffer and play again.
        this.windowIndex = Math.max(0, Math.min(windowIndex, Math.max(0, items.size() - 1)));
        this.positionMs = Math.max(0, positionMs);
        schedule();
    }

    @Override
    public long getCurrentPosition() {
        return positionMs;
    }

    @Override
    public long getDuration() {
        // An unknown duration gives -1 here, where ExoPlayer gives C.TIME_UNSET.
        return windowIndex < durations.size() ? durations.get(windowIndex) : -1;
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return parameters;
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters parameters) {
        setPlayWhenReady(playWhenReady);
        this.parameters = parameters;
    }

    @Override
    public void stop(boolean reset) {
        handler.removeCallbacks(tick);
        if (reset) {
            items.clear();
            durations.clear();
            windowIndex = 0;
            positionMs = 0;
        }
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        stop(true);
        listeners.clear();
    }
}

/*
 * Runs playback commands for a PlayerController by switching on message.what, and keeps no state
 * of its own. Each case drives the controller's single MediaPlayer and its integer state. The
 * normal order is: 1 loads the URI and sets state 2, 2 prepares only from state 2 and sends 17 to
 * the event handler, and 3 starts playback and begins progress polling with code 5. Code 5 then
 * sends code 20 with the position and duration. Code 4 pauses and cancels polling, 6 and 9 release
 * the player, 7 seeks, 8 sets the surface and 16 reapplies looping. Load and prepare failures
 * become code 18 plus handlePlayerError; other failures are only logged.
 */
package app.gallery.player;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.fenvaro.photos.gallery.simple.widget.video.PlayerController;

import compat.MediaPlayerApi26;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

public final class PlayerCommandCallback implements Handler.Callback {
    /**
     * Controller whose mediaPlayer, playerHandler, event handler, state and flags every case reads
     * and writes.
     */
    public final PlayerController $playerController;

    public PlayerCommandCallback(PlayerController playerController) {
        this.$playerController = playerController;
    }

    /**
     * Returns true for codes 1 to 5, so the Handler treats them as fully handled. Returns false
     * for 6 to 9, 16 and unknown codes, which lets the Handler's own handleMessage see them too.
     * Every case throws UninitializedPropertyAccessException if the controller's player or handler
     * is still null.
     */
    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        PlayerController playerController = this.$playerController;
        Intrinsics.checkNotNullParameter(playerController, "this$0");
        Intrinsics.checkNotNullParameter(message, "msg");
        int what = message.what;
        if (what != 16) {
            switch (what) {
                case 1:
                    Uri uri = playerController.getVideoUri();
                    // With no video URI there is nothing to load, so the command is dropped
                    // without touching the player or the state.
                    if (uri == null) {
                        return true;
                    }
                    try {
                        // When isPausedState holds, the player is paused and the state is set to 5
                        // before the reset.
                        if (playerController.isPausedState()) {
                            MediaPlayer mediaPlayer = playerController.mediaPlayer;
                            if (mediaPlayer == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                                throw null;
                            }
                            mediaPlayer.pause();
                            playerController.setState(5);
                        }
                        MediaPlayer mediaPlayer = playerController.mediaPlayer;
                        if (mediaPlayer == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                            throw null;
                        }
                        // reset returns the player to idle so setDataSource can be called again.
                        // States 1 and then 2 record each step, and case 2 prepares only when it
                        // finds state 2.
                        mediaPlayer.reset();
                        playerController.setState(1);
                        MediaPlayer sourcePlayer = playerController.mediaPlayer;
                        if (sourcePlayer == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                            throw null;
                        }
                        sourcePlayer.setDataSource(playerController.getContext(), uri);
                        MediaPlayer loopingPlayer = playerController.mediaPlayer;
                        if (loopingPlayer == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                            throw null;
                        }
                        loopingPlayer.setLooping(playerController.getLooping());
                        playerController.setState(2);
                        return true;
                    } catch (IOException e) {
                        Message errorMessage = new Message();
                        errorMessage.what = 18;
                        errorMessage.arg1 = 0;
                        playerController.getEventHandler().sendMessage(errorMessage);
                        // The error event is queued before handlePlayerError runs, so it is sent
                        // whatever handlePlayerError then does.
                        playerController.handlePlayerError();
                        return true;
                    } catch (IllegalStateException e) {
                        Message errorMessage = new Message();
                        errorMessage.what = 18;
                        errorMessage.arg1 = 1;
                        playerController.getEventHandler().sendMessage(errorMessage);
                        playerController.handlePlayerError();
                        return true;
                    }
                case 2:
                    // Preparing follows only a successful case 1. In any other state, including
                    // after a failed load, the command is dropped.
                    if (playerController.getState() != 2) {
                        return true;
                    }
                    try {
                        MediaPlayer mediaPlayer = playerController.mediaPlayer;
                        if (mediaPlayer != null) {
                            // prepare is synchronous and blocks this handler's thread until the
                            // source is ready. Only after it returns are state 3 set and code 17
                            // sent, which PlayerMessageCallback maps to onPrepared.
                            mediaPlayer.prepare();
                            playerController.setState(3);
                            playerController.getEventHandler().sendEmptyMessage(17);
                            return true;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                        throw null;
                    } catch (IOException e) {
                        Message errorMessage = new Message();
                        errorMessage.what = 18;
                        errorMessage.arg1 = 0;
                        playerController.getEventHandler().sendMessage(errorMessage);
                        playerController.handlePlayerError();
                        return true;
                    } catch (IllegalStateException e) {
                        Message errorMessage = new Message();
                        errorMessage.what = 18;
                        errorMessage.arg1 = 1;
                        playerController.getEventHandler().sendMessage(errorMessage);
                        playerController.handlePlayerError();
                        return true;
                    }
                case 3:
                    // Starting needs isActiveState; otherwise the command is dropped.
                    if (!playerController.isActiveState()) {
                        return true;
                    }
                    try {
                        MediaPlayer mediaPlayer = playerController.mediaPlayer;
                        if (mediaPlayer == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                            throw null;
                        }
                        // If start itself throws, state 4 is never set and polling does not begin.
                        mediaPlayer.start();
                        playerController.setState(4);
                        Handler handler = playerController.playerHandler;
                        if (handler == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mPlayerHandler");
                            throw null;
                        }
                        // Code 5 starts the progress loop. Case 5 posts code 20 to the event
                        // handler, and PlayerMessageCallback answers each 20 with a fresh 5.
                        handler.sendEmptyMessage(5);
                        // Volume is applied after every start, so a change to the mute flag takes
                        // effect at the next code 3. Muted gives 0.0 on both channels; otherwise
                        // both channels get 1.0.
                        if (playerController.isMuted()) {
                            MediaPlayer volumePlayer = playerController.mediaPlayer;
                            if (volumePlayer != null) {
                                volumePlayer.setVolume(0.0f, 0.0f);
                                return true;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                            throw null;
                        }
                        MediaPlayer volumePlayer = playerController.mediaPlayer;
                        if (volumePlayer != null) {
                            volumePlayer.setVolume(1.0f, 1.0f);
                            return true;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                        throw null;
                    } catch (IllegalStateException e) {
                        Log.e("msg", "Player IllegalStateException  " + e.getMessage());
                        return true;
                    }
                case 4:
                    if (!playerController.isPausedState()) {
                        return true;
                    }
                    MediaPlayer mediaPlayerToPause = playerController.mediaPlayer;
                    if (mediaPlayerToPause == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                        throw null;
                    }
                    mediaPlayerToPause.pause();
                    playerController.setState(5);
                    Handler playerHandler = playerController.playerHandler;
                    if (playerHandler == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mPlayerHandler");
                        throw null;
                    }
                    // Removing pending 5s here and pending 20s on the event handler stops the
                    // progress loop. A leftover 20 would still make PlayerMessageCallback post
                    // another 5.
                    playerHandler.removeMessages(5);
                    playerController.getEventHandler().removeMessages(20);
                    return true;
                case 5:
                    // Polling continues only while isPausedState holds. Once it is false, the 5 is
                    // dropped, no 20 goes out, and polling stops until something sends 5 again.
                    if (!playerController.isPausedState()) {
                        return true;
                    }
                    try {
                        int currentPosition = playerController.getCurrentPosition();
                        int duration = playerController.getDuration();
                        Message progressMessage = new Message();
                        progressMessage.what = 20;
                        // Position and duration travel as arg1 and arg2. For example, a position
                        // of 12000 and a duration of 60000 reach the progress listener as
                        // onProgressChanged(12000, 60000).
                        progressMessage.arg1 = currentPosition;
                        progressMessage.arg2 = duration;
                        playerController.getEventHandler().sendMessage(progressMessage);
                        return true;
                    } catch (IllegalStateException e) {
                        Message errorMessage = new Message();
                        errorMessage.what = 18;
                        errorMessage.arg1 = 1;
                        playerController.getEventHandler().sendMessage(errorMessage);
                        playerController.handlePlayerError();
                        return true;
                    }
                case 6:
                    // Case 6 discards the player: it is paused if needed, reset and released, then
                    // replaced by a fresh MediaPlayer in state 1. That new player has no data
                    // source, so playback must go through case 1 again.
                    if (playerController.isPausedState()) {
                        MediaPlayer mediaPlayer = playerController.mediaPlayer;
                        if (mediaPlayer == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                            throw null;
                        }
                        mediaPlayer.pause();
                        playerController.setState(5);
                    }
                    try {
                        MediaPlayer mediaPlayer = playerController.mediaPlayer;
                        if (mediaPlayer == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                            throw null;
                        }
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        playerController.mediaPlayer = new MediaPlayer();
                        playerController.setState(1);
                        return false;
                    } catch (IllegalStateException e) {
                        Log.e("msg", "Player IllegalStateException  " + e.getMessage());
                        return false;
                    }
                case 7:
                    // Seeking needs an active or paused-check state. Otherwise, or when obj is not
                    // a Float (null included), the command is ignored.
                    if (!playerController.isActiveState() && !playerController.isPausedState()) {
                        return false;
                    }
                    Object obj = message.obj;
                    if (!(obj instanceof Float)) {
                        return false;
                    }
                    // the message carries the seek target as a fraction of the duration
                    float duration = playerController.getDuration();
                    // For example, obj 0.25 with a duration of 80000 gives 20000.0, which the
                    // casts below truncate toward zero.
                    float seekPosition = ((Number) obj).floatValue() * duration;
                    try {
                        // On API 26 and later the seek goes through MediaPlayerApi26 with a long
                        // position; older releases use the int seekTo overload.
                        if (Build.VERSION.SDK_INT >= 26) {
                            MediaPlayer mediaPlayer = playerController.mediaPlayer;
                            if (mediaPlayer != null) {
                                MediaPlayerApi26.seekTo(mediaPlayer, (long) seekPosition);
                                return false;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                            throw null;
                        }
                        MediaPlayer mediaPlayer = playerController.mediaPlayer;
                        if (mediaPlayer != null) {
                            mediaPlayer.seekTo((int) seekPosition);
                            return false;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                        throw null;
                    } catch (IllegalStateException e) {
                        Log.e("msg", "Player IllegalStateException  " + e.getMessage());
                        return false;
                    }
                case 8:
                    try {
                        Object surface = message.obj;
                        // A null or non-Surface obj is ignored, so this message cannot clear the
                        // surface.
                        if (!(surface instanceof Surface)) {
                            return false;
                        }
                        MediaPlayer mediaPlayer = playerController.mediaPlayer;
                        if (mediaPlayer != null) {
                            mediaPlayer.setSurface((Surface) surface);
                            return false;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                        throw null;
                    } catch (IllegalStateException e) {
                        Log.e("msg", "Player IllegalStateException  " + e.getMessage());
                        return false;
                    }
                // Case 9 releases without replacing: the mediaPlayer field keeps the released
                // instance, and only state 1 records that, unlike case 6, which installs a new
                // player. When the state is already 1, nothing is released.
                case 9:
                    try {
                        if (playerController.isPausedState()) {
                            MediaPlayer mediaPlayer = playerController.mediaPlayer;
                            if (mediaPlayer == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                                throw null;
                            }
                            mediaPlayer.pause();
                        }
                        if (playerController.getState() != 1) {
                            MediaPlayer mediaPlayer = playerController.mediaPlayer;
                            if (mediaPlayer == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                                throw null;
                            }
                            mediaPlayer.release();
                            playerController.setState(1);
                            return false;
                        }
                        return false;
                    } catch (IllegalStateException e) {
                        Log.e("msg", "Player IllegalStateException  " + e.getMessage());
                        return false;
                    }
                default:
                    return false;
            }
        }
        // Code 16 copies the controller's looping flag onto the current player. An
        // IllegalStateException here is caught and goes no further.
        try {
            MediaPlayer mediaPlayer = playerController.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.setLooping(playerController.getLooping());
                return false;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
            throw null;
        } catch (IllegalStateException e) {
            Intrinsics.checkNotNullParameter("Player IllegalStateException: " + e + " ", "msg");
            return false;
        }
    }
}

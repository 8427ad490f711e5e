/*
 * Delivers player events to the controller's optional listeners by switching on message.what. Code
 * 17 calls onPrepared, 18 calls onError with what 1 and arg1 as extra, and 19 calls onCompletion.
 * Code 20 passes position and duration to the progress listener and then schedules the next poll.
 * These are the codes PlayerCommandCallback sends, and together with its code 5 they form the
 * polling loop.
 */
package app.gallery.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.fenvaro.photos.gallery.simple.widget.video.PlayerController;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerMessageCallback implements Handler.Callback {
    public final PlayerController $playerController;

    public PlayerMessageCallback(PlayerController playerController) {
        this.$playerController = playerController;
    }

    /**
     * Returns true for 17 to 20 even when no listener is set, and false for any other code. A
     * listener that is set while the controller's player is null makes the call throw
     * UninitializedPropertyAccessException.
     */
    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        PlayerController playerController = this.$playerController;
        Intrinsics.checkNotNullParameter(playerController, "this$0");
        Intrinsics.checkNotNullParameter(message, "msg");
        int what = message.what;
        if (what != 17) {
            if (what != 18) {
                if (what != 20) {
                    if (what != 19) {
                        return false;
                    }
                    MediaPlayer.OnCompletionListener onCompletionListener = playerController.getCompletionListener();
                    if (onCompletionListener != null) {
                        MediaPlayer mediaPlayer = playerController.getMediaPlayer();
                        if (mediaPlayer != null) {
                            onCompletionListener.onCompletion(mediaPlayer);
                            return true;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                        throw null;
                    }
                    return true;
                }
                VideoProgressListener progressListener = playerController.getProgressListener();
                if (progressListener != null) {
                    // arg1 is the position and arg2 the duration, as put there by
                    // PlayerCommandCallback's case 5.
                    progressListener.onProgressChanged(message.arg1, message.arg2);
                }
                Handler handler = playerController.getPlayerHandler();
                if (handler == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPlayerHandler");
                    throw null;
                }
                // removeCallbacksAndMessages(null) clears everything queued on the player handler,
                // not only code 5. Any command still waiting there is dropped before the next 5 is
                // sent, which leaves at most one poll pending.
                handler.removeCallbacksAndMessages(null);
                Handler playerHandler = playerController.getPlayerHandler();
                if (playerHandler != null) {
                    playerHandler.sendEmptyMessage(5);
                    return true;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mPlayerHandler");
                    throw null;
                }
            }
            MediaPlayer.OnErrorListener onErrorListener = playerController.getErrorListener();
            if (onErrorListener != null) {
                MediaPlayer mediaPlayer = playerController.getMediaPlayer();
                if (mediaPlayer != null) {
                    // The what passed to listeners is always 1. The detail sent by
                    // PlayerCommandCallback, 0 for I/O and 1 for illegal state, arrives as extra.
                    onErrorListener.onError(mediaPlayer, 1, message.arg1);
                    return true;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
                throw null;
            }
            return true;
        }
        MediaPlayer.OnPreparedListener onPreparedListener = playerController.getPreparedListener();
        if (onPreparedListener != null) {
            MediaPlayer mediaPlayer = playerController.getMediaPlayer();
            if (mediaPlayer != null) {
                onPreparedListener.onPrepared(mediaPlayer);
                return true;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mMediaPlayer");
            throw null;
        }
        return true;
    }
}

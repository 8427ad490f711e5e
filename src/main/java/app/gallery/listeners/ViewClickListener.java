/*
 * Dispatches a click to one of two behaviours chosen by the type field, casting the two Object
 * fields to the types that branch expects. Type 0 reports the clicked view and the holder's
 * current binding-adapter position to an ItemClickListener. Any other type toggles the camera
 * detail fragment's mute flag and shows it on the mute button. It then stores the flag under a
 * preference key, applies it to the player controller, and requests or abandons audio focus.
 */
package app.gallery.listeners;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.View;

import app.gallery.callbacks.ItemClickListener;
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraSimpleDetailFragment;
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController;
import kotlin.jvm.internal.Intrinsics;
import app.settings2.PrefsManager;

/** Click handler shared by item clicks (type 0) and the camera detail mute button. */
public final class ViewClickListener implements View.OnClickListener {
    public final int type;
    public final Object first;
    public final Object second;

    /**
     * Callers must pair first and second with the type. Type 0 expects an ItemClickListener and a
     * holder, and any other value expects the fragment and a PlayerController; a mismatch makes
     * onClick throw ClassCastException.
     */
    public ViewClickListener(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ItemClickListener itemClickListener = (ItemClickListener) this.first;
                ItemViewHolder itemViewHolder = (ItemViewHolder) this.second;
                Intrinsics.checkNotNullParameter(itemClickListener, "$listener");
                Intrinsics.checkNotNullParameter(itemViewHolder, "this$0");
                Intrinsics.checkNotNullExpressionValue(view, "it");
                itemClickListener.onItemClick(view, itemViewHolder.getBindingAdapterPosition());
                return;
            default:
                CameraSimpleDetailFragment cameraSimpleDetailFragment = (CameraSimpleDetailFragment) this.first;
                PlayerController playerController = (PlayerController) this.second;
                int i = CameraSimpleDetailFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(cameraSimpleDetailFragment, "this$0");
                Intrinsics.checkNotNullParameter(playerController, "$playerController");
                // The flag is flipped before anything reads it, so the button, the stored
                // preference and the player all receive the new value.
                cameraSimpleDetailFragment.isMuted = !cameraSimpleDetailFragment.isMuted;
                View muteButton = cameraSimpleDetailFragment.muteButton;
                if (muteButton != null) {
                    // The button is selected while sound is on, the inverse of isMuted.
                    muteButton.setSelected(!cameraSimpleDetailFragment.isMuted);
                    PrefsManager prefsManager = cameraSimpleDetailFragment.preferences;
                    if (prefsManager != null) {
                        boolean muted = cameraSimpleDetailFragment.isMuted;
                        SharedPreferences.Editor editor = prefsManager.defaultPrefs.edit();
                        editor.putBoolean("key-video-play-mute", muted);
                        // apply() writes the change asynchronously, so the click handler does not
                        // wait on disk.
                        editor.apply();
                        playerController.setMuted(cameraSimpleDetailFragment.isMuted);
                        // Audio focus is held only while sound is on and the player reports true.
                        if (cameraSimpleDetailFragment.isMuted || !playerController.isPausedState()) {
                            AudioManager audioManager = cameraSimpleDetailFragment.audioManager;
                            if (audioManager != null) {
                                audioManager.abandonAudioFocus(null);
                                return;
                            }
                            return;
                        }
                        AudioManager audioManager = cameraSimpleDetailFragment.audioManager;
                        if (audioManager != null) {
                            // Stream 3 and focus type 1 are AudioManager's STREAM_MUSIC and
                            // AUDIOFOCUS_GAIN.
                            audioManager.requestAudioFocus(null, 3, 1);
                            return;
                        }
                        return;
                    }
                    // Reached when preferences is null; by then the flag and the button have
                    // changed, but the preference, the player and audio focus have not.
                    Intrinsics.throwUninitializedPropertyAccessException("mSharePreferenceManager");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mMuteBtn");
                throw null;
        }
    }
}

package app.gallery.listeners;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.View;

import app.gallery.callbacks.ItemClickListener;
// [joins with gallery viewers] import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraSimpleDetailFragment;
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController;
import kotlin.jvm.internal.Intrinsics;
import app.settings2.PrefsManager;

/** Click handler shared by item clicks (type 0) and the camera detail mute button. */
public final class ViewClickListener implements View.OnClickListener {
    /**
     * type selects the branch: 0 handles an item click and any other value toggles mute, and it
     * decides what first and second must hold.
     */
    public final int type;
    public final Object first;
    public final Object second;

    public ViewClickListener(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // For type 0, first must be an ItemClickListener and second an ItemViewHolder, or
                // the casts throw ClassCastException.
                ItemClickListener itemClickListener = (ItemClickListener) this.first;
                ItemViewHolder itemViewHolder = (ItemViewHolder) this.second;
                Intrinsics.checkNotNullParameter(itemClickListener, "$listener");
                Intrinsics.checkNotNullParameter(itemViewHolder, "this$0");
                Intrinsics.checkNotNullExpressionValue(view, "it");
                itemClickListener.onItemClick(view, itemViewHolder.getBindingAdapterPosition());
                return;
            // [joins with gallery viewers] default:
                // [joins with gallery viewers] // For every non-zero type, first must be a CameraSimpleDetailFragment and second a
                // [joins with gallery viewers] // PlayerController.
                // [joins with gallery viewers] CameraSimpleDetailFragment cameraSimpleDetailFragment = (CameraSimpleDetailFragment) this.first;
                // [joins with gallery viewers] PlayerController playerController = (PlayerController) this.second;
                // [joins with gallery viewers] int i = CameraSimpleDetailFragment.DEFAULT_INDEX;
                // [joins with gallery viewers] Intrinsics.checkNotNullParameter(cameraSimpleDetailFragment, "this$0");
                // [joins with gallery viewers] Intrinsics.checkNotNullParameter(playerController, "$playerController");
                // [joins with gallery viewers] // The flag flips before mMuteBtn and mSharePreferenceManager are checked, so it
                // [joins with gallery viewers] // stays flipped if either one throws below.
                // [joins with gallery viewers] cameraSimpleDetailFragment.isMuted = !cameraSimpleDetailFragment.isMuted;
                // [joins with gallery viewers] View muteButton = cameraSimpleDetailFragment.mMuteBtn;
                // [joins with gallery viewers] if (muteButton != null) {
                    // [joins with gallery viewers] // Selected means sound on, so the button shows the opposite of isMuted.
                    // [joins with gallery viewers] muteButton.setSelected(!cameraSimpleDetailFragment.isMuted);
                    // [joins with gallery viewers] PrefsManager prefsManager = cameraSimpleDetailFragment.mSharePreferenceManager;
                    // [joins with gallery viewers] if (prefsManager != null) {
                        // [joins with gallery viewers] boolean muted = cameraSimpleDetailFragment.isMuted;
                        // [joins with gallery viewers] // apply() writes the preference asynchronously, so the click does not wait
                        // [joins with gallery viewers] // on disk.
                        // [joins with gallery viewers] SharedPreferences.Editor editor = prefsManager.defaultPrefs.edit();
                        // [joins with gallery viewers] editor.putBoolean("key-video-play-mute", muted);
                        // [joins with gallery viewers] editor.apply();
                        // [joins with gallery viewers] playerController.setMuted(cameraSimpleDetailFragment.isMuted);
                        // [joins with gallery viewers] // Audio focus is held only while sound is on and the player reports true.
                        // [joins with gallery viewers] if (cameraSimpleDetailFragment.isMuted || !playerController.isPausedState()) {
                            // [joins with gallery viewers] AudioManager audioManager = cameraSimpleDetailFragment.audioManager;
                            // [joins with gallery viewers] if (audioManager != null) {
                                // [joins with gallery viewers] audioManager.abandonAudioFocus(null);
                                // [joins with gallery viewers] return;
                            // [joins with gallery viewers] }
                            // [joins with gallery viewers] return;
                        // [joins with gallery viewers] }
                        // [joins with gallery viewers] AudioManager audioManager = cameraSimpleDetailFragment.audioManager;
                        // [joins with gallery viewers] if (audioManager != null) {
                            // [joins with gallery viewers] // 3 is STREAM_MUSIC and 1 is AUDIOFOCUS_GAIN, a lasting focus request.
                            // [joins with gallery viewers] audioManager.requestAudioFocus(null, 3, 1);
                            // [joins with gallery viewers] return;
                        // [joins with gallery viewers] }
                        // [joins with gallery viewers] return;
                    // [joins with gallery viewers] }
                    // [joins with gallery viewers] // Kotlin lateinit access: this throws UninitializedPropertyAccessException, so
                    // [joins with gallery viewers] // the throw below is never reached.
                    // [joins with gallery viewers] Intrinsics.throwUninitializedPropertyAccessException("mSharePreferenceManager");
                    // [joins with gallery viewers] throw null;
                // [joins with gallery viewers] }
                // [joins with gallery viewers] Intrinsics.throwUninitializedPropertyAccessException("mMuteBtn");
                // [joins with gallery viewers] throw null;
        }
    }
}

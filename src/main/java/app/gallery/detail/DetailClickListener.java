/*
 * Click listener that dispatches on type between two actions, each using a target and an extra
 * object. Type 0 toggles video mute on a gallery detail fragment: it updates the button, saves the
 * choice to shared preferences, applies it to the player and takes or releases audio focus. Any
 * other type clears the media from the clicked slot of a time-grouped selection adapter and tells
 * its callback.
 */
package app.gallery.detail;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.View;

import app.settings2.PrefsManager;

import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController;

import kotlin.jvm.internal.Intrinsics;

import gallery.select.SelectedWithTimeAdapter;

import media.selection.SelectedItem;

public final class DetailClickListener implements View.OnClickListener {

    public final int type;

    public final Object target;
    public final Object extra;

    public DetailClickListener(Object target, Object extra, int type) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }
    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                BaseGalleryDetailFragment fragment = (BaseGalleryDetailFragment) target;
                PlayerController playerController = (PlayerController) extra;
        int noId = BaseGalleryDetailFragment.NO_ID;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(playerController, "$playerController");
        // Flips the stored flag. The button is then shown selected when sound is on, which is the
        // inverse of muted.
        boolean muted = !fragment.videoMuted;
        fragment.videoMuted = muted;
        View muteButton = fragment.muteButton;
        if (muteButton == null) {
            // A lateinit view that was never assigned raises Kotlin's uninitialized-property error
            // rather than a plain null dereference.
            Intrinsics.throwUninitializedPropertyAccessException("mMuteBtn");
            throw null;
        }
        muteButton.setSelected(!muted);
        PrefsManager prefsManager = fragment.sharePreferenceManager;
        if (prefsManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSharePreferenceManager");
            throw null;
        }
        boolean mutedSetting = fragment.videoMuted;
        SharedPreferences.Editor edit = prefsManager.defaultPrefs.edit();
        // apply writes in the background, so the mute choice survives restarts without blocking
        // the click.
        edit.putBoolean("key-video-play-mute", mutedSetting);
        edit.apply();
        playerController.setMuted(fragment.videoMuted);
        // Focus is requested only when sound is now on and the player reports its paused state;
        // every other case abandons focus. Here 3 is the music stream and 1 is full gain, as
        // AudioManager defines them.
        if (!fragment.videoMuted && playerController.isPausedState()) {
            AudioManager audioManager = fragment.audioManager;
            if (audioManager != null) {
                audioManager.requestAudioFocus(null, 3, 1);
            }
        } else {
            AudioManager audioManager = fragment.audioManager;
            if (audioManager != null) {
                audioManager.abandonAudioFocus(null);
            }
        }
                break;
            default:
                SelectedWithTimeAdapter selectedWithTimeAdapter = (SelectedWithTimeAdapter) target;
                SelectedWithTimeAdapter.SelectedWithTimeHolder selectedWithTimeHolder = (SelectedWithTimeAdapter.SelectedWithTimeHolder) extra;
        Intrinsics.checkNotNullParameter(selectedWithTimeAdapter, "this$0");
        Intrinsics.checkNotNullParameter(selectedWithTimeHolder, "this$1");
        // The holder's adapter position selects the item. A missing item, or one with no media,
        // makes the click do nothing.
        SelectedItem item = selectedWithTimeAdapter.getItem(selectedWithTimeHolder.getBindingAdapterPosition());
        if (item != null) {
            MediaItem mediaItem = item.getMediaItem();
            if (mediaItem != null) {
                SelectedWithTimeAdapter.SelectionCallback selectionCallback = selectedWithTimeAdapter.getMCallback();
                selectedWithTimeHolder.getBindingAdapterPosition();
                // The callback is told before the media is cleared from the slot, and the current
                // index then moves to this slot.
                selectionCallback.onItemRemoved(mediaItem);
                item.setMediaItem(null);
                selectedWithTimeAdapter.setCurrentIndex(selectedWithTimeHolder.getBindingAdapterPosition());
            }
        }
                break;
        }
    }
}

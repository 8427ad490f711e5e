package lib.camera.app.common.page;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import collage.photocollage.editor.collagemaker.R;

import lib.camera.compat.config.store.defaults.DefaultConfig;

/**
 * The camera's settings list, kept in the camera's store: shutter sound, capture by volume key,
 * where pictures are saved (picked by the host activity under request code 0) and the promoted apps.
 */
public class CameraSettingFragment extends PreferenceFragmentCompat {
    public static final String KEY_PICTURE_SAVE = "pref_picture_save";

    /** The settings screen that hosts this list. */
    public interface Callback {
        void hideBannerIfPremium();
    }

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        getPreferenceManager().setSharedPreferencesName(DefaultConfig.STORE);
        setPreferencesFromResource(R.xml.camera_setting, rootKey);
        Preference savePath = findPreference(KEY_PICTURE_SAVE);
        if (savePath != null) {
            savePath.setSummary(getPreferenceManager().getSharedPreferences().getString(KEY_PICTURE_SAVE, null));
            savePath.setOnPreferenceClickListener(preference -> {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                requireActivity().startActivityForResult(intent, 0);
                return true;
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Preference savePath = findPreference(KEY_PICTURE_SAVE);
        if (savePath != null) {
            savePath.setSummary(getPreferenceManager().getSharedPreferences().getString(KEY_PICTURE_SAVE, null));
        }
        if (getActivity() instanceof Callback) {
            ((Callback) getActivity()).hideBannerIfPremium();
        }
    }
}

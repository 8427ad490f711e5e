/*
 * Builds the camera settings screen from the camera_setting XML on top of the DefaultConfig.STORE
 * preferences file. The save-path row shows the stored path as its summary and asks the host
 * activity to pick an image. The recommend row is removed or wired to the gift screen depending on
 * AppDataHelper. Each resume refreshes that summary and lets a host that implements Callback hide
 * its banner.
 */
package lib.camera.app.common.page;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import collage.photocollage.editor.collagemaker.R;

import appdata.AppDataHelper;

import lib.camera.compat.config.store.defaults.DefaultConfig;

import net.fenvaro.android.xmlparser.gift.GiftWithGameActivity;

/**
 * The camera's settings list, kept in the camera's store: shutter sound, capture by volume key,
 * where pictures are saved (picked by the host activity under request code 0) and the promoted apps
 * (when recommending is on), which open the gift screen.
 */
public class CameraSettingFragment extends PreferenceFragmentCompat {
    public static final String KEY_PICTURE_SAVE = "pref_picture_save";
    public static final String KEY_RECOMMEND = "pref_camera_recommend";

    /** The settings screen that hosts this list. */
    public interface Callback {
        void hideBannerIfPremium();
    }

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        // Must come before the XML is inflated, so the rows read and write the camera's store and
        // not the default preferences file.
        getPreferenceManager().setSharedPreferencesName(DefaultConfig.STORE);
        setPreferencesFromResource(R.xml.camera_setting, rootKey);
        Preference savePath = findPreference(KEY_PICTURE_SAVE);
        if (savePath != null) {
            // The summary is empty until a path has been stored.
            savePath.setSummary(getPreferenceManager().getSharedPreferences().getString(KEY_PICTURE_SAVE, null));
            savePath.setOnPreferenceClickListener(preference -> {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                // Started from the activity and not from the fragment, so the result with request
                // code 0 goes to the host activity's onActivityResult.
                requireActivity().startActivityForResult(intent, 0);
                return true;
            });
        }
        Preference recommend = findPreference(KEY_RECOMMEND);
        if (recommend != null && !AppDataHelper.isRecommendEnabled(requireContext())) {
            getPreferenceScreen().removePreference(recommend);
        } else if (recommend != null) {
            recommend.setOnPreferenceClickListener(preference -> {
                startActivity(new Intent(requireActivity(), GiftWithGameActivity.class));
                return true;
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the summary again, so a path stored while this screen was away shows up.
        Preference savePath = findPreference(KEY_PICTURE_SAVE);
        if (savePath != null) {
            savePath.setSummary(getPreferenceManager().getSharedPreferences().getString(KEY_PICTURE_SAVE, null));
        }
        // Hosts that don't implement Callback are skipped.
        if (getActivity() instanceof Callback) {
            ((Callback) getActivity()).hideBannerIfPremium();
        }
    }
}

/*
 * Shows the app's settings list from an XML preference resource and turns taps on its entries into
 * actions. When the recommend feature is off, the recommend entry is removed from the list during
 * creation, so it cannot be tapped. Each tap is routed by preference key: one entry runs an in-app
 * update check, and the others start the privacy, feedback, rating or gift screens.
 */
package com.fenvaro.photos.collage.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import collage.photocollage.editor.collagemaker.R;

import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.feedback.FeedbackActivity;
import net.fenvaro.android.xmlparser.gift.GiftWithGameActivity;
import net.fenvaro.android.xmlparser.update.UpdateManager;

import appdata.AppDataHelper;

public class CollageSettingFragment extends PreferenceFragmentCompat {

    /**
     * Set only when the attaching context implements SettingsHost; otherwise it stays null. No
     * shown code reads it.
     */
    public SettingsHost settingsHost;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // An instanceof check instead of a cast lets hosts that do not implement the interface
        // attach without a ClassCastException.
        if (context instanceof SettingsHost) {
            settingsHost = (SettingsHost) context;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Preferences are loaded here rather than in onCreatePreferences, which is left empty. The
        // removal below needs this list to be loaded first, or findPreference returns null.
        addPreferencesFromResource(R.xml.preference_setting);

        // removes the recommend preference from its group
        if (!AppDataHelper.isRecommendEnabled(getContext())) {
            Preference preference = findPreference("pref_PreferenceRecommend_key");
            // Both null checks make the removal a no-op if the key is missing from the XML or the
            // entry has no parent group.
            if (preference != null) {
                PreferenceGroup preferenceGroup = preference.getParent();
                if (preferenceGroup != null) {
                    preferenceGroup.removePreference(preference);
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        // A String switch throws NullPointerException when the key is null. Handled keys
        // return true, and any other key returns false.
        switch (preference.getKey()) {
            case "collage_check_update":
                Log.e("CollageSettingFragment","CAMERA_CHECK_UPDATE");
                // A new UpdateManager is made on each tap and is handed the host activity to run
                // the check.
                UpdateManager updateManager = new UpdateManager();
                // requireActivity throws IllegalStateException if the fragment is not attached.
                FragmentActivity fragmentActivity = requireActivity();
                updateManager.checkInAppUpdate(fragmentActivity);
                return true;
            case "pref_privacy_policy":
                Context privacyContext = requireContext();
                Intent privacyIntent = new Intent(privacyContext, PrivacyActivity.class);
                String extra = "https://policy.example/privacy";
                // The extra is added only for a non-empty URL, so PrivacyActivity may see no
                // "privacy_url" extra.
                if (!TextUtils.isEmpty(extra)) {
                    privacyIntent.putExtra("privacy_url", extra);
                }
                privacyContext.startActivity(privacyIntent);
                return true;
            case "pref_promotion_ic_feedback":
                Context feedbackContext = requireContext();
                Intent intent = new Intent(feedbackContext, FeedbackActivity.class);
                // Tells FeedbackActivity which UI mode to use through the "ui_mode" extra, set to
                // 1.
                intent.putExtra("ui_mode", 1);
                feedbackContext.startActivity(intent);
                return true;
            case "pref_score":
                FragmentActivity activity = requireActivity();
                AppDataHelper.rateApp(activity);
                return true;
            case "pref_PreferenceRecommend_key":
                Intent launchIntent = new Intent(requireActivity(), GiftWithGameActivity.class);
                // Started from the fragment with null options, unlike the cases above, which start
                // from the context.
                startActivity(launchIntent, null);
                return true;
        }
        return false;
    }


    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    public interface SettingsHost {
    }

}

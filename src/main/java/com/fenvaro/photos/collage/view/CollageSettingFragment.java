package com.fenvaro.photos.collage.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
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
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceInflater;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import collage.photocollage.editor.collagemaker.R;

import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.feedback.FeedbackActivity;
import net.fenvaro.android.xmlparser.gift.GiftWithGameActivity;
import net.fenvaro.android.xmlparser.update.UpdateManager;

import appdata.AppDataHelper;

/**
 * Settings screen inflated from R.xml.preference_setting. The recommend entry is removed when
 * AppDataHelper reports recommendations disabled.
 */
public class CollageSettingFragment extends PreferenceFragmentCompat {

    public SettingsHost settingsHost;

    @Override
    public final void S0(Context context) {
        super.S0(context);
        // Set only when the attaching context implements SettingsHost; otherwise the field keeps
        // its prior value, which is null on first attach.
        if (context instanceof SettingsHost) {
            settingsHost = (SettingsHost) context;
        }
    }

    @Override
    public final void T0(Bundle bundle) {
        super.T0(bundle);
        PreferenceManager preferenceManager = U0;

        // Fails fast when U0 is null. Per the message, super.onCreate must have run first.
        if (preferenceManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        Context context = n1();
        PreferenceScreen preferenceScreen = U0.g;
        // e is true only while the XML is inflated and d is applied, and it is set back to false
        // afterwards.
        preferenceManager.e = true;
        PreferenceInflater inflater = new PreferenceInflater(context, preferenceManager);
        XmlResourceParser parser = context.getResources().getXml(R.xml.preference_setting);
        PreferenceScreen screen1;
        // The finally block closes the parser even when inflation throws.
        try {
            screen1 = (PreferenceScreen) inflater.c(parser, preferenceScreen);
        } finally {
            parser.close();
        }
        PreferenceScreen preferenceScreen1 = screen1;
        preferenceScreen1.q(preferenceManager);
        if (preferenceManager.d != null) {
            preferenceManager.d.apply();
        }

        preferenceManager.e = false;
        boolean attached = false;

        PreferenceManager preferenceManager1 = U0;
        PreferenceScreen preferenceScreen2 = preferenceManager1.g;

        // The swap happens only when the inflated screen differs from the current one. Message 1
        // is posted only after a real swap, and hasMessages keeps at most one queued.
        if (preferenceScreen1 != preferenceScreen2) {
            if (preferenceScreen2 != null) {
                preferenceScreen2.t();
            }
            preferenceManager1.g = preferenceScreen1;
            attached = true;
        }
        if (attached) {
            W0 = true;
            if (X0 && !Z0.hasMessages(1)) {
                Z0.obtainMessage(1).sendToTarget();
            }
        }

        // removes the recommend preference from its group
        if (!AppDataHelper.isRecommendEnabled(y0())) {
            // A missing key is ignored, so the screen works with or without this entry in the XML.
            Preference preference = U0.g.E("pref_PreferenceRecommend_key");
            if (preference != null) {
                PreferenceGroup preferenceGroup = preference.X;
                // The removal runs while holding the group's lock. X is cleared only if it still
                // points at this group. Before Q0 is reposted, the key's h() value is kept in J0.
                // removeCallbacks first means repeated removals leave one pending Q0.
                synchronized (preferenceGroup) {
                    preference.D();
                    if (preference.X == preferenceGroup) {
                        preference.X = null;
                    }
                    if (preferenceGroup.L0.remove(preference)) {
                        String key = preference.k;
                        if (key != null) {
                            preferenceGroup.J0.put(key, preference.h());
                            preferenceGroup.K0.removeCallbacks(preferenceGroup.Q0);
                            preferenceGroup.K0.post(preferenceGroup.Q0);
                        }
                        if (preferenceGroup.O0) {
                            preference.t();
                        }
                    }
                }
                // This cast requires F to be a PreferenceGroupAdapter. Its callback is coalesced
                // the same way, with one pending run.
                Preference.OnPreferenceChangeInternalListener listener = preferenceGroup.F;
                if (listener != null) {
                    PreferenceGroupAdapter adapter = (PreferenceGroupAdapter) listener;
                    adapter.h.removeCallbacks(adapter.i);
                    adapter.h.post(adapter.i);
                }
            }
        }
    }

    @Override
    public final View U0(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.U0(inflater,container,savedInstanceState);
    }

    @Override
    public final void b1() {
        D = true;
    }

    @Override
    public final boolean l0(Preference preference) {
        // A String switch throws NullPointerException when preference.k is null. Handled keys
        // return true, and any other key returns false.
        switch (preference.k) {
            case "collage_check_update":
                Log.e("CollageSettingFragment","CAMERA_CHECK_UPDATE");
                UpdateManager updateManager = new UpdateManager();
                FragmentActivity fragmentActivity = w0();
                updateManager.checkInAppUpdate(fragmentActivity);
                return true;
            case "pref_privacy_policy":
                Context privacyContext = l1();
                Intent privacyIntent = new Intent(privacyContext, PrivacyActivity.class);
                String extra = "https://policy.example/privacy";
                if (!TextUtils.isEmpty(extra)) {
                    privacyIntent.putExtra("privacy_url", extra);
                }
                privacyContext.startActivity(privacyIntent);
                return true;
            case "pref_promotion_ic_feedback":
                Context feedbackContext = l1();
                Intent intent = new Intent(feedbackContext, FeedbackActivity.class);
                intent.putExtra("ui_mode", 1);
                feedbackContext.startActivity(intent);
                return true;
            case "pref_score":
                FragmentActivity activity = w0();
                AppDataHelper.rateApp(activity);
                return true;
            case "pref_PreferenceRecommend_key":
                Intent launchIntent = new Intent(w0(), GiftWithGameActivity.class);
                v1(launchIntent, null);
                return true;
        }
        return false;
    }


    @Override
    public final void y1() {
    }

    /**
     * Marker interface with no methods. It is only tested with instanceof in S0.
     */
    public interface SettingsHost {
    }

}

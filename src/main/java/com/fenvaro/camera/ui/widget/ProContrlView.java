/*
 * Builds a pro-mode camera control panel: a row of radio buttons for shutter speed, ISO, scene,
 * white balance and manual focus, each opening one sub-panel beneath it. The layout is inflated
 * asynchronously, so setCameraCapabilities and setPreferenceGroup may run before or after
 * onInflateFinished; they store their input and apply it to the views only once the views exist.
 * User changes leave through ProControlCallback. When a callback is set, a non-auto ISO, shutter
 * speed or white balance resets the scene to AUTO, and a non-auto scene resets ISO, shutter speed
 * and white balance. Capture metadata is posted to a main-looper handler, which writes the live
 * ISO, exposure time and focus position onto the buttons.
 */
package com.fenvaro.camera.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.cameracompat.preferences.CameraPreference;
import com.fenvaro.lib.cameracompat.preferences.IconListPreference;
import com.fenvaro.lib.cameracompat.preferences.ListPreference;
import com.fenvaro.lib.cameracompat.preferences.PreferenceGroup;
import com.google.android.material.slider.Slider;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import app.camera.base.util.ExposureTimeFormatter;
import app.camera.compat.api.CaptureMetadata;
import app.camera.compat.api.MetadataSource;

import lib.camera.compat.core.CameraParameters;
import lib.camera.compat.core.Capabilities;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 该类为 ProMode 控制面板
 * 该面板一级包括：快门快度、ISO、场景、白平衡
 *
 * @see ProIsoView ISO滚动菜单
 * @see ProExposureTimeView 快门滚动菜单
 */
public class ProContrlView extends FrameLayout implements AsyncLayoutInflater.OnInflateFinishedListener, ProIsoView.IsoValueListener, ProExposureTimeView.ExposureTimeListener, MetadataSource.OnMetadataChangedListener {
    private final static String TAG = "ProContrlView";

    public RadioGroup radioGroup;
    public RadioButton shutterSpeedButton;
    public RadioButton isoButton;
    public RadioButton sceneButton;
    public RadioButton whiteBalanceButton;
    public RadioButton afButton;
    public HorizontalScrollView listRootView;//场景、光源
    public LinearLayout listView;//场景、光源
    public IconListAdapter adapter;//场景、光源
    public ManualFocusController focusController;//手动聚焦
    public ProIsoView isoView;//ISO菜单
    public ProExposureTimeView exposureTimeView;//快门快度菜单

    /**
     * Whether the camera reports manual focus. It decides afButton visibility and whether
     * focus-distance metadata is shown, and it is read in onInflateFinished because capabilities
     * may arrive before inflation finishes.
     */
    public boolean manualSupported = false;

    /**
     * Focus distance range copied from Capabilities. The slider's 0..100 value maps linearly onto
     * it, and metadata distances map back onto a 0..1 ratio.
     */
    public float minFocusDistance = 0.0f;
    public float maxFocusDistance = 0.0f;

    /**
     * Formats the focus ratio shown on afButton with two decimals; for example, 0.5 becomes
     * "0.50".
     */
    public final DecimalFormat decimalFormat = new DecimalFormat("###,##0.00");
    public Capabilities cameraCapabilities;
    /**
     * Set once the async layout is attached. Until then the view fields are null, and
     * setCameraCapabilities, setPreferenceGroup and the handler skip their view work.
     */
    public boolean inflated = false;
    /**
     * Id of the radio button whose sub-panel is open, or -1 when none is open; clicking the same
     * button again closes the panel.
     */
    public int checkedId = -1;

    public CameraPreference scenePreference;
    public CameraPreference whiteBalancePreference;

    public PreferenceGroup preferenceGroup;//偏好，用来确定显示项

    public ProControlCallback callback;

    /**
     * uiHandler 用来刷新UI
     */
    public ProContrlHandler uiHandler;

    public ProContrlView(Context context) {
        this(context, null);
    }

    public ProContrlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProContrlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation runs off the UI thread; onInflateFinished later receives the result, with this
        // view as the parent.
        AsyncLayoutInflater loader = new AsyncLayoutInflater(context);
        loader.inflate(R.layout.layout_pro_control_view, this, this);
        // The handler is bound to the main looper, so metadata reported from any thread is
        // rendered on the UI thread.
        uiHandler = new ProContrlHandler(this);
    }

    @Override
    public void onInflateFinished(View view, int layoutResId, ViewGroup group) {
        // group is the parent passed to inflate, which is this view. The result is added by hand
        // because AsyncLayoutInflater does not attach it.
        if (group != null) {
            inflated = true;
            group.addView(view);
            radioGroup = view.findViewById(R.id.ui_pro_site_group);
            shutterSpeedButton = view.findViewById(R.id.ui_pro_shutter_speed);
            isoButton = view.findViewById(R.id.ui_pro_iso);
            sceneButton = view.findViewById(R.id.ui_pro_sce);
            whiteBalanceButton = view.findViewById(R.id.ui_pro_wb);
            afButton = view.findViewById(R.id.ui_pro_af);
            // Capabilities may have been set before inflation finished, so the stored flag is
            // applied here as well.
            afButton.setVisibility(manualSupported ? VISIBLE : GONE);

            shutterSpeedButton.setOnClickListener(clickListener);
            isoButton.setOnClickListener(clickListener);
            sceneButton.setOnClickListener(clickListener);
            whiteBalanceButton.setOnClickListener(clickListener);
            afButton.setOnClickListener(clickListener);
            // These lookups search this view rather than view; they succeed because view was just
            // added as a child.
            listRootView = (HorizontalScrollView) findViewById(R.id.ui_pro_listRootView);
            listView = (LinearLayout) findViewById(R.id.ui_pro_listView);
            View focusView = findViewById(R.id.ui_pro_mf);
            focusController = new ManualFocusController(focusView);
            isoView = (ProIsoView) findViewById(R.id.ui_pro_iso_view);
            exposureTimeView = (ProExposureTimeView) findViewById(R.id.ui_pro_exposureTimeView);

            isoView.setOnIsoValueChangedListener(this);
            exposureTimeView.setOnExposureTimeChangedListener(this);
            // The camera may have handed its preferences in while the panel was still inflating.
            if (preferenceGroup != null) {
                setPreferenceGroup(preferenceGroup);
            }
        }
    }

    /**
     * Toggles sub-panels. Clicking the open button closes its panel and unchecks the group;
     * clicking any other button switches to it through setChecked.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int clickedId = v.getId();
            Log.e("ProContrlView", "mCheckedId=" + checkedId + "   clickedId=" + clickedId);
            if (checkedId == clickedId) {
                if (checkedId == R.id.ui_pro_shutter_speed) {
                    exposureTimeView.setVisibility(GONE);
                } else if (checkedId == R.id.ui_pro_iso) {
                    isoView.setVisibility(GONE);
                } else if (checkedId == R.id.ui_pro_sce) {
                    listRootView.setVisibility(GONE);
                } else if (checkedId == R.id.ui_pro_wb) {
                    listRootView.setVisibility(GONE);
                } else if (checkedId == R.id.ui_pro_af) {
                    focusController.hide();
                }
                checkedId = -1;
                // A RadioGroup never unchecks a button when it is clicked again, so the check is
                // cleared explicitly.
                radioGroup.clearCheck();
            } else {
                setChecked(clickedId);
            }
        }
    };

    /**
     * Shows only the sub-panel for the given button and hides the rest. Scene and white balance
     * share listRootView, so its icons are rebuilt from the matching preference each time.
     * preferenceGroup must already be set for those two cases.
     */
    private void setChecked(int checkedId) {
        this.checkedId = checkedId;
        if (checkedId == R.id.ui_pro_shutter_speed) {
            listRootView.setVisibility(GONE);
            focusController.hide();
            isoView.setVisibility(GONE);
            exposureTimeView.setVisibility(VISIBLE);

        } else if (checkedId == R.id.ui_pro_iso) {
            listRootView.setVisibility(GONE);
            focusController.hide();
            exposureTimeView.setVisibility(GONE);
            isoView.setVisibility(VISIBLE);
        } else if (checkedId == R.id.ui_pro_sce) {
            exposureTimeView.setVisibility(GONE);
            focusController.hide();
            isoView.setVisibility(GONE);
            CameraPreference pref = preferenceGroup.findPreference("pref_camera_scene_mode_key");
            if (pref instanceof IconListPreference) {
                IconListPreference iconPref = (IconListPreference) pref;
                populateIconList(iconPref);
            }
            listRootView.setVisibility(VISIBLE);
        } else if (checkedId == R.id.ui_pro_wb) {
            exposureTimeView.setVisibility(GONE);
            focusController.hide();
            isoView.setVisibility(GONE);
            CameraPreference pref = preferenceGroup.findPreference("pref_camera_white_balance_key");
            if (pref instanceof IconListPreference) {
                IconListPreference iconPref = (IconListPreference) pref;
                populateIconList(iconPref);
            }
            listRootView.setVisibility(VISIBLE);
        } else if (checkedId == R.id.ui_pro_af) {
            exposureTimeView.setVisibility(GONE);
            listRootView.setVisibility(GONE);
            isoView.setVisibility(GONE);
            exposureTimeView.setVisibility(GONE);
            // The focus panel is shown through its root view because ManualFocusController only
            // offers hide.
            focusController.root.setVisibility(VISIBLE);
        }
    }

    /**
     * Requires non-null capabilities. Manual support and the focus range are cached here for the
     * focus slider mapping and for the metadata handler.
     */
    public void setCameraCapabilities(Capabilities cameraCapabilities) {
        this.cameraCapabilities = cameraCapabilities;
        manualSupported = cameraCapabilities.isSupported(Capabilities.FocusMode.MANUAL);
        this.minFocusDistance = this.cameraCapabilities.minFocusDistance;
        this.maxFocusDistance = this.cameraCapabilities.maxFocusDistance;
        if (inflated) {
            // Before inflation the button does not exist yet; onInflateFinished applies the stored
            // flag instead.
            afButton.setVisibility(manualSupported ? VISIBLE : GONE);
        }
    }

    public void setOnProControlCallback(ProControlCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onIsoValueChanged(CameraParameters.Iso isoMode) {
        // ISO picks are forwarded only when a callback is set. A non-AUTO value first resets the
        // scene to AUTO, and the button then shows the enum name.
        if (callback != null) {
            if (isoMode != CameraParameters.Iso.AUTO) {
                resetSceneToAuto();
            }
            isoButton.setText(isoMode.name());
            callback.onIsoValueChanged(isoMode);
        }
    }

    public void setPreferenceGroup(PreferenceGroup preferenceGroup) {
        // Once inflated, closes any open sub-panel, returns the focus controls to the auto
        // highlight, and shows each button only if its preference exists. Before inflation it only
        // stores the group, and onInflateFinished calls it again.
        this.preferenceGroup = preferenceGroup;
        if (inflated) {
            if (checkedId == R.id.ui_pro_shutter_speed) {
                exposureTimeView.setVisibility(GONE);
            } else if (checkedId == R.id.ui_pro_iso) {
                isoView.setVisibility(GONE);
            } else if (checkedId == R.id.ui_pro_sce) {
                listRootView.setVisibility(GONE);
            } else if (checkedId == R.id.ui_pro_wb) {
                listRootView.setVisibility(GONE);
            } else if (checkedId == R.id.ui_pro_af) {
                focusController.hide();
            }
            checkedId = -1;
            if (null != focusController) {
                focusController.resetButton.setSelected(true);
                focusController.slider.setSelected(false);
            }
            if (null != radioGroup) radioGroup.clearCheck();

            CameraPreference pref = preferenceGroup.findPreference("pref_camera_iso_key");
            if (pref instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) pref;
                // An ISO list with one entry or none offers no choice, so both the button and its
                // menu are hidden.
                if (listPreference.entries.length > 1) {
                    isoView.setListPreference(listPreference);
                    isoButton.setVisibility(VISIBLE);
                } else {
                    isoButton.setVisibility(GONE);
                    isoView.setVisibility(GONE);
                }
            } else {
                isoButton.setVisibility(GONE);
                isoView.setVisibility(GONE);
            }

            pref = preferenceGroup.findPreference("pref_camera_exposure_time_key");
            if (pref instanceof ListPreference) {
                exposureTimeView.setListPreference((ListPreference) pref);
                shutterSpeedButton.setVisibility(VISIBLE);
            } else {
                shutterSpeedButton.setVisibility(GONE);
            }

            scenePreference = preferenceGroup.findPreference("pref_camera_scene_mode_key");
            if (scenePreference == null) {
                sceneButton.setVisibility(GONE);
            } else {
                // Scene and white balance preferences are cast to IconListPreference whenever they
                // are present; the button label is the current entry.
                sceneButton.setText(((IconListPreference) scenePreference).getEntry());
                sceneButton.setVisibility(VISIBLE);
            }

            whiteBalancePreference = preferenceGroup.findPreference("pref_camera_white_balance_key");
            if (whiteBalancePreference == null) {
                whiteBalanceButton.setVisibility(GONE);
            } else {
                whiteBalanceButton.setText(((IconListPreference) whiteBalancePreference).getEntry());
                whiteBalanceButton.setVisibility(VISIBLE);
            }

            // The buttons changed visibility and text, so the group is laid out again.
            radioGroup.requestLayout();
        }
    }

    /**
     * 刷新UI
     */
    @Override
    public void onMetadataChanged(CaptureMetadata.Key<?> key, CaptureMetadata.Values metadata) {
        // Maps metadata keys to handler codes: ISO to 1, exposure time to 2 and focus distance to
        // 3. Any other key is dropped.
        int what = -1;
        if (key == CaptureMetadata.ISO) {
            what = 1;
        } else if (key == CaptureMetadata.EXPOSURE_TIME) {
            what = 2;
        } else if (key == CaptureMetadata.FOCUS_DISTANCE) {
            what = 3;
        }
        if (null == uiHandler || -1 == what) {
            return;//发消息通知更新
        }
        // The metadata object travels as msg.obj and is read later on the main thread.
        uiHandler.obtainMessage(what, metadata).sendToTarget();
    }

    @Override
    public void onExposureTimeChanged(long exposureTime) {
        if (callback != null) {
            // ProExposureTimeView.resetValue reports 0 for its auto state, so only a nonzero time
            // resets the scene. Nothing is forwarded without a callback.
            if (exposureTime != 0) {
                resetSceneToAuto();
            }
            shutterSpeedButton.setText(ExposureTimeFormatter.format(exposureTime));
            callback.onExposureTimeChanged(exposureTime);
        }
    }

    /**
     * Drives the manual-focus panel. The reset button and the slider swap their selected highlight
     * to show whether continuous autofocus or a manual distance is active.
     */
    public final class ManualFocusController implements Slider.OnChangeListener, View.OnClickListener {
        public View root;
        public ImageButton resetButton;
        public UiOuterRingSlider slider;

        public ManualFocusController(View root) {
            this.root = root;
            this.slider = root.findViewById(R.id.ui_mf_slider_slider);
            this.resetButton = root.findViewById(R.id.ui_mf_slider_resetBtn);
            this.resetButton.setSelected(true);
            this.slider.setSelected(false);
            this.resetButton.setOnClickListener(this);
            this.slider.addOnChangeListener(this);
        }

        public void hide() {
            root.setVisibility(View.GONE);
        }

        @Override
        public void onValueChange(Slider slider, float value, boolean fromUser) {
            // Only user drags act, so slider changes made in code send no focus commands.
            if (callback != null && fromUser) {
                if (resetButton.isSelected()) {
                    resetButton.setSelected(false);
                    slider.setSelected(true);
                }
                // The slider value is treated as a percentage of the focus range; for example, min
                // 0, max 10 and value 25 give 10 * 25 / 100 + 0 = 2.5.
                float distance = (maxFocusDistance - minFocusDistance) * value / 100 + minFocusDistance;
                callback.onFocusModeChanged(Capabilities.FocusMode.MANUAL, distance);
            }
        }

        @Override
        public void onClick(View v) {
            // Acts only when manual focus was active. It restores the highlight and requests
            // continuous autofocus with -1 as the distance.
            if (!resetButton.isSelected() && callback != null) {
                resetButton.setSelected(true);
                slider.setSelected(false);
                callback.onFocusModeChanged(Capabilities.FocusMode.CONTINUOUS_PICTURE, -1);
            }
        }

    }

    /**
     * 重置参数为自动
     */
    public final void resetSceneToAuto() {
        // Requires preferenceGroup and callback to be set. It writes AUTO into the scene
        // preference, updates the label, notifies the callback, and re-binds the icons if the
        // scene list is open so the highlight follows.
        CameraPreference pref = preferenceGroup.findPreference("pref_camera_scene_mode_key");
        if (pref instanceof IconListPreference) {
            pref.setValue("AUTO");
            IconListPreference iconPref = (IconListPreference) pref;
            String entry = iconPref.getEntry();
            sceneButton.setText(entry);

            String valuet = iconPref.getValue();
            // The value is read back from the preference and must name a SceneMode constant,
            // otherwise valueOf throws.
            callback.onSceneModeChanged(Capabilities.SceneMode.valueOf(valuet));

            if (radioGroup.getCheckedRadioButtonId() == R.id.ui_pro_sce) {
                refreshHolders();
            }
        }
    }

    /**
     * Used only as a holder factory and binder: populateIconList puts the item views into a plain
     * LinearLayout. holders keeps every created holder in creation order so that refreshHolders
     * can re-bind them by index.
     */
    public class IconListAdapter extends RecyclerView.Adapter<PopupIconHolder> {
        public final List<PopupIconHolder> holders = new ArrayList<PopupIconHolder>();
        public final IconListPreference preference;
        public final LayoutInflater inflater;

        public IconListAdapter(Context context, IconListPreference iconListPreference) {
            preference = iconListPreference;
            inflater = LayoutInflater.from(context);
        }

        public PopupIconHolder createHolder(ViewGroup parent) {
            View root = inflater.inflate(R.layout.layout_popup_icon_list_item, parent, false);
            PopupIconHolder holder = new PopupIconHolder(root);
            holders.add(holder);
            return holder;
        }

        @Override
        public PopupIconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent);
        }

        @Override
        public void onBindViewHolder(PopupIconHolder holder, int position) {
            bindHolder(holder, position);
        }

        public void bindHolder(final PopupIconHolder holder, final int position) {
            // icons is indexed by position, so iconIds needs at least entryCount elements. Only
            // the icon whose index equals the preference's current value index is selected.
            int[] icons = preference.iconIds;
            holder.iconView.setImageResource(icons[position]);
            boolean selected = preference.getValueIndex() == position;
            holder.iconView.setSelected(selected);
            holder.position = position;
        }

        @Override
        public int getItemCount() {
            return (preference != null) ? preference.entryCount : 0;
        }
    }

    /**
     * Re-binds every created holder so the selection highlight matches the preference after a
     * change. Holder i is bound to position i, which matches because populateIconList creates the
     * holders in order.
     */
    public final void refreshHolders() {
        if (adapter != null) {
            Log.e(TAG, "mIconListAdapter=" + adapter);
            synchronized (adapter) {
                int size = adapter.holders.size();
                for (int i = 0; i < size; i++) {
                    PopupIconHolder holder = adapter.holders.get(i);
                    adapter.bindHolder(holder, i);
                }
            }
        }
    }

    /**
     * 填充场景/白平衡
     */
    public final void populateIconList(IconListPreference pref) {
        if (pref != null) {
            // Each call replaces the adapter and rebuilds the whole icon row; onClick later
            // compares adapter.preference to tell which list is showing.
            adapter = new IconListAdapter(getContext(), pref);
            if (listView != null) {
                listView.removeAllViews();
                int size = adapter.getItemCount();
                for (int i = 0; i < size; i++) {
                    PopupIconHolder holder = adapter.createHolder(listView);
                    adapter.bindHolder(holder, i);
                    listView.addView(holder.itemView, i);
                }
            }
        }
    }

    /**
     * Keeps its position so that a tap can be mapped back to the preference entry.
     */
    public class PopupIconHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iconView;
        public int position;

        public PopupIconHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.popup_icon_list_icon);
            iconView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Delegates to the outer onClick(int), which uses the checked radio button to decide
            // whether scene or white balance changes.
            ProContrlView.this.onClick(position);
        }
    }

    /**
     * 由点击引起的场景、光源变化
     */
    private void onClick(int position) {
        // This local checkedId hides the field of the same name and comes from the RadioGroup
        // itself.
        int checkedId = radioGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.ui_pro_sce) {
            CameraPreference pref = preferenceGroup.findPreference("pref_camera_scene_mode_key");
            // If the row was built for another preference, it is rebuilt with the scene icons
            // before the pick is applied.
            if (adapter.preference != scenePreference) {
                populateIconList((IconListPreference) scenePreference);//场景
            }
            if (pref instanceof IconListPreference) {
                IconListPreference iconPref = (IconListPreference) pref;
                CharSequence[] values = iconPref.entryValues;
                // Out-of-range positions or a missing callback leave the preference unchanged.
                if (values != null && position >= 0 && position < values.length && callback != null) {
                    pref.setValue(values[position].toString());
                    Capabilities.SceneMode mode = Capabilities.SceneMode.valueOf(values[position].toString());
                    // A non-AUTO scene resets ISO, shutter speed and white balance to auto, and
                    // reports the white balance change before the scene change.
                    if (mode != Capabilities.SceneMode.AUTO) {
                        isoView.resetToAuto();
                        exposureTimeView.resetValue();
                        CameraPreference whitePref = preferenceGroup.findPreference("pref_camera_white_balance_key");
                        if (whitePref instanceof IconListPreference) {
                            whitePref.setValue("AUTO");
                            IconListPreference whiteIconPref = (IconListPreference) whitePref;
                            String entry = whiteIconPref.getEntry();
                            whiteBalanceButton.setText(entry);
                            String value = whiteIconPref.getValue();

                            callback.onWhiteBalanceChanged(Capabilities.WhiteBalance.valueOf(value));
                        }
                    }
                    String entry = iconPref.getEntry();
                    sceneButton.setText(entry);
                    callback.onSceneModeChanged(mode);
                }
            }
            // Re-binds the icons so the highlight moves to the new pick.
            refreshHolders();
        } else if (checkedId == R.id.ui_pro_wb) {
            focusController.hide();
            CameraPreference pref = preferenceGroup.findPreference("pref_camera_white_balance_key");
            if (adapter.preference != whiteBalancePreference) {
                populateIconList((IconListPreference) whiteBalancePreference);//光源
            }
            if (pref instanceof IconListPreference) {
                IconListPreference iconPref = (IconListPreference) pref;
                CharSequence[] values = iconPref.entryValues;
                if (values != null && position >= 0 && position < values.length && callback != null) {
                    pref.setValue(values[position].toString());
                    // The mode is read back from the preference after setValue, so the value
                    // stored there must name a WhiteBalance constant.
                    Capabilities.WhiteBalance mode = Capabilities.WhiteBalance.valueOf(iconPref.getValue());
                    if (mode != Capabilities.WhiteBalance.AUTO) {
                        resetSceneToAuto();
                    }
                    String entry = iconPref.getEntry();
                    // The CLOUDY_DAYLIGHT label is shortened to CLOUDY on the button.
                    if (entry.equals(Capabilities.WhiteBalance.CLOUDY_DAYLIGHT.toString())) {
                        entry = "CLOUDY";
                    }
                    whiteBalanceButton.setText(entry);
                    callback.onWhiteBalanceChanged(mode);
                }
            }
            refreshHolders();
        }
    }

    /**
     * Receives every setting the panel changes; ISO and exposure time arrive through the inherited
     * listener methods.
     */
    public interface ProControlCallback extends ProIsoView.IsoValueListener, ProExposureTimeView.ExposureTimeListener {
        void onFocusModeChanged(Capabilities.FocusMode mode, float distance);

        void onSceneModeChanged(Capabilities.SceneMode mode);

        void onWhiteBalanceChanged(Capabilities.WhiteBalance mode);
    }

    /**
     * Holds the view weakly so queued messages do not keep it reachable. Messages for a collected
     * view, or one not yet inflated, are ignored.
     */
    public static class ProContrlHandler extends Handler {
        public final WeakReference<ProContrlView> viewRef;

        public ProContrlHandler(ProContrlView contrlView) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(contrlView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProContrlView proContrlView = viewRef.get();
            if (proContrlView != null && proContrlView.inflated) {
                int msgWhat = msg.what;
                if (msgWhat == 1 && proContrlView.preferenceGroup != null) {//ISO
                    CaptureMetadata.Values metadata = (CaptureMetadata.Values) msg.obj;
                    CameraPreference isoPref = proContrlView.preferenceGroup.findPreference("pref_camera_iso_key");
                    // Measured ISO is shown only while the ISO preference is AUTO, so a manually
                    // chosen value stays on the button.
                    if (isoPref instanceof ListPreference && CameraParameters.Iso.valueOf(((ListPreference) isoPref).getValue()) == CameraParameters.Iso.AUTO) {
                        int iso = metadata.get(CaptureMetadata.ISO);
                        proContrlView.isoButton.setText(String.valueOf(iso));
                    }
                } else if (msgWhat == 2 && proContrlView.preferenceGroup != null) {//快门快度
                    CaptureMetadata.Values metadata = (CaptureMetadata.Values) msg.obj;

                    CameraPreference pref = proContrlView.preferenceGroup.findPreference("pref_camera_exposure_time_key");
                    // The measured exposure is shown only when the preference reports index -1,
                    // the state that ProExposureTimeView also treats as reset for its highlight.
                    if (pref instanceof ListPreference && (((ListPreference) pref).getValueIndex() == -1)) {
                        long exposureTime = metadata.get(CaptureMetadata.EXPOSURE_TIME);
                        proContrlView.shutterSpeedButton.setText(ExposureTimeFormatter.format(exposureTime));
                    }
                } else if (msgWhat == 3 && proContrlView.manualSupported) {//手动对焦
                    CaptureMetadata.Values metadata = (CaptureMetadata.Values) msg.obj;
                    float distance = metadata.get(CaptureMetadata.FOCUS_DISTANCE);
                    // Converts the distance into a ratio of the range, capped above at 1; for
                    // example, min 0, max 10 and distance 4 give 0.4, which is shown as "0.40".
                    float valueRatio = (distance - proContrlView.minFocusDistance) / (proContrlView.maxFocusDistance - proContrlView.minFocusDistance);
                    valueRatio = Math.min(valueRatio, 1);
                    proContrlView.afButton.setText(proContrlView.decimalFormat.format(valueRatio));
                }
            }
        }
    }
}

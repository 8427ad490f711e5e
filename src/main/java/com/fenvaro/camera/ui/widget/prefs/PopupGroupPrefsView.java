/*
 * Shows the preferences of a group as a row of icons in a popup under this button, with a trailing
 * settings icon for every key but one. The constructor inflates the popup row asynchronously, and
 * setPreferenceGroup stores the group and key; whichever of the two finishes last fills the row,
 * so either order works. PreferenceAdapter is driven by hand, without a RecyclerView, and each
 * item's holder changes its own preference on click. performClick builds the PopupWindow once
 * around the row, recomputes its position and shows it. onDismiss, onDetachedFromWindow and the
 * settings icon clear the selected state.
 */
package com.fenvaro.camera.ui.widget.prefs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import lib.camera.app.common.page.CameraFragment;

import com.fenvaro.camera.ui.widget.UiTopMenuView;
import com.fenvaro.lib.cameracompat.preferences.CameraPreference;
import com.fenvaro.lib.cameracompat.preferences.CheckablePreference;
import com.fenvaro.lib.cameracompat.preferences.IconListPreference;
import com.fenvaro.lib.cameracompat.preferences.PreferenceGroup;

/**
 * Button that shows the icons of a preference group in a popup,
 * centered horizontally below the button.
 */
public class PopupGroupPrefsView extends AppCompatImageButton implements
        AsyncLayoutInflater.OnInflateFinishedListener, PopupWindow.OnDismissListener {

    /**
     * Has no methods here; the key listener and the settings listener cast the object set through
     * setListener to UiTopMenuView, so it must be one for volume keys or the settings icon to
     * work.
     */
    public interface TopMenuListener {

    }

    /**
     * Used for both the popup row and the settings icon; onInflateFinished tells the two results
     * apart by layout id.
     */
    public final AsyncLayoutInflater inflater;
    /**
     * Null until the first asynchronous inflation finishes; until then populateItems and
     * performClick only store state and show nothing.
     */
    public LinearLayout container;
    public PopupWindow popupWindow;
    public TopMenuListener listener;
    public PopupGroupPrefsView.PreferenceAdapter adapter;
    public String key;
    /**
     * Reused buffer for getLocationOnScreen, so position updates don't allocate.
     */
    public final int[] location = new int[2];
    public PreferenceGroup preferenceGroup;
    public AppCompatImageView settingIcon;
    /**
     * Gap in pixels between the bottom of this button and the top of the popup.
     */
    public final int anchorPadding;
    /**
     * popupX and popupY are set only by updatePopupPosition, which performClick also calls.
     * They stay 0 until the container exists.
     */
    public int popupX;
    public int popupY;

    public PopupGroupPrefsView(Context context) {
        this(context, null);
    }

    public PopupGroupPrefsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupGroupPrefsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        anchorPadding = getResources().getDimensionPixelSize(R.dimen.ui_camera_popup_anchorPadding);
        inflater = new AsyncLayoutInflater(context);
        // The callback arrives later on the main thread, so container is still null when the
        // constructor returns.
        inflater.inflate(R.layout.layout_popup_icon_list, null, this);
        setClickable(true);
    }

    public void setListener(TopMenuListener listener) {
        this.listener = listener;
    }

    /**
     * The popup row receives keys only because performClick makes both the window and the row
     * focusable. On key down both volume keys are consumed and handed to UiTopMenuView; every
     * other key, and every key-up, is left unhandled.
     */
    public class KeyDismissListener implements OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        UiTopMenuView topMenuView = (UiTopMenuView) listener;
                        topMenuView.handleVolumeKeyCapture();
                        return true;
                }
            }
            return false;
        }
    }


    @Override
    public void onInflateFinished(View view, int resId, ViewGroup parent) {
        if (resId == R.layout.top_setting_icon_view) {
            // Skips the add when the row already holds a settings icon, for example when two
            // populate calls each queued an inflation before either finished; the position is
            // refreshed either way.
            if (container.findViewById(R.id.iv_main_setting) == null) {
                container.addView(view, container.getChildCount());
                settingIcon = view.findViewById(R.id.iv_main_setting);
                settingIcon.setOnClickListener(new PopupGroupPrefsView.SettingClickListener());
            }
            // Runs after the icon is added, so the measured width used for centering includes it.
            updatePopupPosition();
        } else if (resId == R.layout.layout_popup_icon_list) {
            container = (LinearLayout) view;
            // Fills the row here only if setPreferenceGroup ran before inflation finished;
            // otherwise setPreferenceGroup fills it later.
            if (preferenceGroup != null && key != null) {
                populateItems(preferenceGroup, key);
            }
        }
    }

    /**
     * Centers the popup on the screen width rather than on this button. Example: a 1080 px screen
     * and a row measured at 300 px give popupX = 540 - 150 = 390; a button whose top is at 100 px,
     * with height 48 and padding 8, gives popupY = 156.
     */
    public final void updatePopupPosition() {
        if (container != null) {
            // Measures without constraints to get the row's natural width, since the popup may not
            // be laid out yet.
            container.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            final int popupMeasuredWidth = container.getMeasuredWidth();
            getLocationOnScreen(location);
            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            popupX = screenWidth / 2 - (popupMeasuredWidth / 2);
            popupY = location[1] + getHeight() + anchorPadding;
        }
    }

    public void setPreferenceGroup(PreferenceGroup preferenceGroup, String key) {
        this.preferenceGroup = preferenceGroup;
        this.key = key;
        populateItems(preferenceGroup, key);
    }

    /**
     * If the row exists, its children are replaced by one freshly created and bound item per group
     * entry, in group order. The settings icon is added later by the inflation callback, so it
     * always ends up last.
     */
    public final void populateItems(PreferenceGroup grp, String key){
        if (grp!=null){
            adapter = new PopupGroupPrefsView.PreferenceAdapter(getContext(), grp);
            if (container != null) {
                container.removeAllViews();
                int count = adapter.getItemCount();
                for (int i = 0; i < count; i++) {
                    // The index goes in as the view type, which onCreateViewHolder ignores.
                    RecyclerView.ViewHolder item = adapter.onCreateViewHolder(container, i);
                    adapter.onBindViewHolder(item, i);
                    container.addView(item.itemView, i);
                }
                // key must be non-null once grp is. The matching action key gets no settings icon,
                // so the position is computed here instead of in the inflation callback.
                if (!key.equals("fenvaro.camera.action.CAMERA_APP")) {
                    // Append the settings button; its inflation callback updates the popup position
                    inflater.inflate(R.layout.top_setting_icon_view,container,this);
                } else {
                    updatePopupPosition();
                }
            }
        }
    }

    /**
     * Used only to create and bind item views; no RecyclerView holds it, so recycling and notify
     * calls play no part.
     */
    public static class PreferenceAdapter extends RecyclerView.Adapter {
        public final LayoutInflater inflater;
        public final PreferenceGroup group;

        public PreferenceAdapter(Context context, PreferenceGroup group) {
            this.group = group;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(
                    R.layout.layout_popup_title_icon_list_item,parent,false);
            return new PreferenceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((PreferenceViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return group != null ? group.size() : 0;
        }

        /**
         * A null entry leaves the holder without a preference, so its clicks do nothing. Icon
         * lists show the icon for their current value, and checkables show their single icon with
         * the selected state mirroring the value.
         */
        public void bindItem(PreferenceViewHolder vh, int position) {
            CameraPreference preference = group.get(position);
            if (preference != null) {
                vh.preference = preference;
                if (vh.preference instanceof IconListPreference) {
                    vh.updateIcon();
                } else if (vh.preference instanceof CheckablePreference){
                    int icon = vh.preference.getSingleIcon();
                    vh.iconView.setImageResource(icon);
                    boolean checked = ((CheckablePreference) vh.preference).getValue();
                    vh.iconView.setSelected(checked);
                }
            }
        }
    }

    public static class PreferenceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView iconView;
        public CameraPreference preference;

        public PreferenceViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.popup_title_icon_list_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Steps to the next entry and wraps. Example: with 3 entries, index 2 gives nextIndex
            // 3, which reaches the count and becomes 0; an index of -1 becomes 0.
            if (preference instanceof IconListPreference) {
                int count = ((IconListPreference) preference).entryCount;
                int index = ((IconListPreference) preference).getValueIndex();
                int nextIndex = index + 1;
                if (nextIndex >= count) {
                    nextIndex = 0;
                }
                ((IconListPreference) preference).setIndex(nextIndex);
                updateIcon();
            } else if (preference instanceof CheckablePreference){
                //检查是否需要更新对应的值
                boolean pre = ((CheckablePreference) preference).getValue();
                boolean newValue = !pre;
                CheckablePreference checkable = (CheckablePreference) preference;
                // The flag, cached value and stored boolean are written only when the flag differs
                // from the new value, while the icon's selected state is set either way.
                if (checkable.checked != newValue) {
                    checkable.checked = newValue;
                    checkable.mValue = newValue;
                    checkable.persistBoolean(newValue);
                }
                iconView.setSelected(newValue);
            }
        }

        /**
         * Called only for IconListPreference items, as the cast requires; an index outside the
         * icon array leaves the current image.
         */
        public final void updateIcon() {
            if (preference != null) {
                int index = ((IconListPreference) preference).getValueIndex();
                int[] icons = ((IconListPreference) preference).iconIds;
                if (index >= 0 && index < icons.length) {
                    iconView.setImageResource(icons[index]);
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismisses a showing popup so it doesn't stay on screen after its anchor leaves the
        // window.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            setSelected(false);
        }
    }

    @Override
    public void onDismiss() {
        // Runs on every dismissal, including outside touches, so the button's selected look ends
        // with the popup.
        setSelected(false);
    }

    @Override
    public boolean performClick() {
        // The window is created on the first click after the row exists and is reused afterwards;
        // later populateItems calls change its contents in place.
        if (popupWindow == null && container != null) {
            popupWindow = new PopupWindow(container);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                    (Bitmap) null));
            popupWindow.setOutsideTouchable(true);
            // Focus on the window and on the row lets the row's key listener receive volume keys
            // while the popup is open.
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.PopupDropDown);
            popupWindow.setOnDismissListener(this);
            container.setFocusableInTouchMode(true);
            container.setFocusable(true);
            container.setOnKeyListener(new PopupGroupPrefsView.KeyDismissListener());
        }
        if (popupWindow != null) {
            updatePopupPosition();
            popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, popupX, popupY);
        }
        setSelected(true);
        boolean result = super.performClick();
        // View.performClick plays the click sound only when a click listener handled the click;
        // this covers the other case, so every click is heard.
        if (!result) {
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return result;
    }

    /**
     * Opens settings through the top menu's listener, which must be a CameraFragment, then closes
     * the popup. When the top menu has no listener, settings are skipped but the popup is still
     * dismissed.
     */
    public class SettingClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_main_setting:
                    UiTopMenuView topMenuView = (UiTopMenuView) listener;
                    if (topMenuView.listener != null) {
                        CameraFragment uiMainCameraView = (CameraFragment)
                                topMenuView.listener;
                        uiMainCameraView.openSettings();
                    }
                    if (popupWindow != null && popupWindow.isShowing()){
                        popupWindow.dismiss();
                        setSelected(false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}

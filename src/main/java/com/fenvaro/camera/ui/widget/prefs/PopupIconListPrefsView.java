/*
 * Shows the current icon of an IconListPreference on this button and, on click, opens a popup row
 * under it with one icon per entry, the current one selected. The constructor inflates the row
 * asynchronously and setIconListPreference stores the preference; whichever finishes last fills
 * the row. Picking an icon sets the preference value, updates the button image, rebinds every item
 * so only the new choice is selected, and closes the popup. items keeps the holders in row order
 * so they can be rebound without a RecyclerView.
 */
package com.fenvaro.camera.ui.widget.prefs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.camera.ui.widget.UiTopMenuView;
import com.fenvaro.lib.cameracompat.preferences.CameraPreference;
import com.fenvaro.lib.cameracompat.preferences.IconListPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Button showing the current icon of an IconListPreference; a click opens a popup
 * below it with all icons to choose from.
 */
public class PopupIconListPrefsView extends AppCompatImageButton implements
        AsyncLayoutInflater.OnInflateFinishedListener, PopupWindow.OnDismissListener {
    public AsyncLayoutInflater inflater;
    public LinearLayout container;
    public PopupWindow popupWindow;
    public IconListPreference preference;
    /**
     * Kept index for index with the row's children and rebuilt together with them in
     * populateIcons.
     */
    public List<PopupIconListPrefsView.IconViewHolder> items = new ArrayList<>();
    public IconAdapter adapter;
    /**
     * Half the row's measured width, refreshed on each click; stays 0 while the row doesn't exist.
     */
    public int popupCenterX;
    public int anchorPadding;

    public interface SelectionListener {

    }

    public SelectionListener listener;

    public PopupIconListPrefsView(Context context) {
        this(context, null);
    }

    public PopupIconListPrefsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupIconListPrefsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        anchorPadding = getResources().getDimensionPixelSize(R.dimen.ui_camera_popup_anchorPadding);
        inflater = new AsyncLayoutInflater(context);
        inflater.inflate(R.layout.layout_popup_icon_list, null, this);
        setClickable(true);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Consumes both volume keys on key down and passes them to UiTopMenuView, which the listener
     * must be. Other keys are left unhandled.
     */
    public class KeyDismissListener implements View.OnKeyListener {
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
        // Only the popup row layout is inflated with this callback, so the result is taken without
        // checking the id.
        container = (LinearLayout)view;
        if (preference != null) {
            populateIcons(preference);
        }
    }

    public void setIconListPreference(CameraPreference preference) {
        // Nulls and other preference types are ignored, and any earlier preference is kept.
        if (preference != null && preference instanceof IconListPreference) {
            this.preference = (IconListPreference) preference;
            Log.e("PopupIconListPrefsView", "preference.key=" + preference.getKey());
            populateIcons((IconListPreference) preference);
        }
    }

    /**
     * Callers pass the stored preference field, which is what the body reads; the argument only
     * decides whether anything happens. The button image is set only for a value index inside the
     * icon array.
     */
    public final void populateIcons(IconListPreference iconListPreference) {
        if (iconListPreference!=null) {
            adapter = new IconAdapter(getContext(),preference);

            int[] icons = preference.iconIds;
            Log.e("PopupIconListPrefsView", "icons.size=" + icons.length);
            int currentIndex = preference.getValueIndex();
            Log.e("PopupIconListPrefsView", "currentIndex=" + currentIndex);
            if (currentIndex >= 0 && currentIndex < icons.length) {
                setImageResource(icons[preference.getValueIndex()]);
                Log.e("PopupIconListPrefsView", "iconId=" + icons[preference.getValueIndex()]);
            }
            if(container != null) {
                container.removeAllViews();
                items.clear();
                int count = adapter.getItemCount();
                // Holders are created, stored and added in the same order, so items.get(i) and
                // child i are always the same item.
                for (int i = 0; i < count; i++) {
                    RecyclerView.ViewHolder item = adapter.onCreateViewHolder(container,i);
                    items.add(((PopupIconListPrefsView.IconViewHolder) item));
                    adapter.onBindViewHolder(item, i);
                    container.addView(item.itemView, i);
                }
            }
        }
    }

    public class IconViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
         public ImageView iconView;
         public View itemView;
         public int position;

         public IconViewHolder(View itemView) {
             super(itemView);
             this.itemView = itemView;
             iconView = itemView.findViewById(R.id.popup_icon_list_icon);
             itemView.setOnClickListener(this);

         }

         @Override
         public void onClick(View v) {
             // bindIcon set position, so it is this item's index in the icon array.
             int selectedIndex = position;
             //更改 IconListPreference
             if (preference != null) {
                 int[] icons = preference.iconIds;
                 if (icons != null && selectedIndex >= 0 && selectedIndex < icons.length) {
                     setImageResource(icons[selectedIndex]);
                 }
                 preference.setValue(preference.entryValues[selectedIndex].toString());
                 // Rebinding after setValue makes bindIcon compare each position with the new
                 // value index, which moves the selected state to the clicked item.
                 int count = adapter.getItemCount();
                 for (int i = 0; i < count; i++) {
                     PopupIconListPrefsView.IconViewHolder iconViewHolder = items.get(i);
                     adapter.onBindViewHolder(iconViewHolder,i);
                 }
                 if (popupWindow != null && popupWindow.isShowing()) {
                     popupWindow.dismiss();
                     setSelected(false);
                 }
             }
         }
    }

    /**
     * Inner so its holders and bindIcon can read the outer preference. The icon array is taken
     * once, when populateIcons creates the adapter.
     */
    public class IconAdapter extends RecyclerView.Adapter{
        public int[] icons;
        public LayoutInflater inflater;

        public IconAdapter(Context context,IconListPreference preference){
            this.inflater = LayoutInflater.from(context);
            this.icons = preference.iconIds;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.layout_popup_icon_list_item,parent,false);
            return new IconViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindIcon((IconViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return icons != null ? icons.length : 0;
        }

        /**
         * Records the index on the holder for its click handler and selects only the icon whose
         * index equals the current value index.
         */
        public void bindIcon(IconViewHolder holder, int position){
            holder.iconView.setImageResource(icons[position]);
            holder.position = position;
            //基于选中项，确定绑定视图的状态
            boolean selected = preference.getValueIndex() == position;
            holder.iconView.setSelected(selected);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            setSelected(false);
        }
    }

    @Override
    public void onDismiss() {
        setSelected(false);
    }

    @Override
    public boolean performClick() {
        Log.e("PopupIconListPrefsView", "onClicked");
        // The window wraps the row and is built only once, after the row exists.
        if (popupWindow == null && container != null) {

            popupWindow = new PopupWindow(container);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                    (Bitmap) null));
            popupWindow.setOnDismissListener(this);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.PopupDropDown);
            popupWindow.update();
            container.setFocusableInTouchMode(true);
            container.setFocusable(true);

            container.setOnKeyListener(new PopupIconListPrefsView.KeyDismissListener());

        }

        if (container != null) {
            // A spec of 0 is UNSPECIFIED with size 0, so this yields the row's natural width.
            container.measure(0,0);
            popupCenterX = container.getMeasuredWidth() / 2;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Centers the popup under this button. Example: a button at x 200 with width 60 and a row
        // 240 wide give 30 + 200 - 120 = 110.
        int popupLocationX = getWidth() / 2 + location[0] - popupCenterX;
        int popupLocationY = location[1] + getHeight() + anchorPadding;
        if (popupWindow != null) {
            popupWindow.showAtLocation(this, Gravity.NO_GRAVITY,
                    popupLocationX, popupLocationY);
            Log.e("PopupIconListPrefsView", "popupLocationX=" + popupLocationX);
            // Selected only when a popup is shown here; onDismiss clears it.
            setSelected(true);
        }

        boolean result = super.performClick();
        // The base method plays the click sound only when a click listener handled the click, so
        // the sound is added for the other case.
        if (!result) {
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return result;
    }
}

/*
 * Shows a full-width popup, 307 dp tall, that holds a hue wheel and a color picker square, and
 * reports each color change and the OK tap to a ColorPickerListener. The wheel drives the picker:
 * a wheel change first sets the picker's hue, then both views forward the new color to the same
 * listener. An initial ColorValue seeds both views, and the WHITE style recolors the background
 * and the two buttons. The listener field is read on each event, so it may be set after
 * construction; while it is null, changes and confirms are dropped.
 */
package editor.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import app.filter.ColorValue;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.widget.EditorColorPickerView;
import com.fenvaro.lib.photos.editor.widget.EditorColorWheelView;

import util.ViewUtils;

public final class ColorPickerPopup extends PopupWindow implements View.OnClickListener {

    public View contentView;
    public Context context;
    public LinearLayout containerLayout;
    public AppCompatImageView cancelButton;
    public AppCompatImageView okButton;
    public EditorColorPickerView colorPicker;
    public EditorColorWheelView colorWheel;
    /**
     * Tint for the OK and cancel buttons; it stays black unless the style is WHITE.
     */
    public int color = Color.BLACK;
    public ColorPickerListener listener;
    public ColorValue initialColor;
    public IController.TypeStyle style;

    public ColorPickerPopup(FragmentActivity context, ColorValue initialColor, IController.TypeStyle style) {
        super(context);
        this.context = context;
        this.initialColor = initialColor;
        this.style = style;
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_editor_color, null);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewUtils.dpToPx(context, 307.0F));
        setBackgroundDrawable(new ColorDrawable());
        this.setAnimationStyle(R.style.EditorColorPopupAnimStyle);
        containerLayout = contentView.findViewById(R.id.ll_color);
        cancelButton = contentView.findViewById(R.id.iv_color_cancel);
        okButton = contentView.findViewById(R.id.iv_color_ok);
        colorPicker = contentView.findViewById(R.id.editor_color_picker);
        colorWheel = contentView.findViewById(R.id.editor_color_wheel);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        colorPicker.setOnEditorColorChangedListener((selectedColor, colorValue) -> {
            if (listener != null) {
                listener.onColorChanged(selectedColor, colorValue);
            }
        });

        colorWheel.setOnEditorColorChangedListener((selectedColor, colorValue) -> {
            // The wheel's hue repaints the picker square.
            colorPicker.setHue(colorValue.blue);
            if (listener != null) {
                listener.onColorChanged(selectedColor, colorValue);
            }
        });

        if (initialColor != null) {
            // The hue is read from the blue field of ColorValue, the same field the wheel listener
            // later passes to the picker's setHue.
            colorWheel.setHue(initialColor.blue);
            colorPicker.setInit(initialColor);
        }
        if (this.style == IController.TypeStyle.WHITE) {
            color = context.getResources().getColor(R.color.editor_white_mode_color);
            int bgColor = context.getResources().getColor(R.color.editor_white);
            containerLayout.setBackgroundColor(bgColor);
            okButton.setColorFilter(color);
            cancelButton.setColorFilter(color);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel only dismisses and makes no listener call, so colors already reported through
        // onColorChanged are not reverted here.
        if (id == R.id.iv_color_cancel) {
            dismiss();
        } else if (id == R.id.iv_color_ok) {
            if (listener != null) {
                // onConfirm runs before dismiss, so the listener is called while the popup is
                // still showing.
                listener.onConfirm();
            }
            dismiss();
        }
    }

    /**
     * Receives every color change from either view, then onConfirm when OK is tapped.
     */
    public interface ColorPickerListener {
        void onColorChanged(int color, ColorValue colorValue);

        void onConfirm();
    }
}

/*
 * Lets the user tune a border's outer width, inner width and fillet with three seek bars, and
 * passes each drag straight to the BorderController taken from the hosting activity. onCreate
 * picks up the controller, its border controller and the colours for the style. onViewCreated
 * binds the views, restores the starting values from the fragment arguments and hides rows that do
 * not fit the current shape, then registers listeners and tints the controls. The fragment keeps
 * no border state of its own: the seek bars' progress is its only copy, and each user change goes
 * out through onProgressChanged.
 */
package editor.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.geom.ShapeType;

import app.collage.layer.BorderController;

public class BorderFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
    public IController controller;
    public BorderController borderHelper;
    public SeekBar outerSeekBar;
    public SeekBar innerSeekBar;
    public SeekBar filletSeekBar;
    public Group innerGroup;
    public TextView outerValue;
    public TextView innerValue;
    public TextView filletValue;
    public LinearLayout filletLayout;
    public LinearLayout innerLayout;
    public LinearLayout mainLayout;
    /**
     * Stays DEFAULT when the activity is not an IController; any other value makes onViewCreated
     * apply foregroundColor and backgroundColor.
     */
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;

    public AppCompatImageView outerImage;
    public AppCompatImageView innerImage;
    public AppCompatImageView filletImage;

    /**
     * Black and white stay in use for every non-DEFAULT style except WHITE, which onCreate
     * replaces with its own resource colours.
     */
    public int foregroundColor = Color.BLACK;//默认黑色
    public int backgroundColor = Color.WHITE;// 背景色


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof IController) {
            controller = (IController) activity;
            // Fetched here and again in onViewCreated, because onDestroyView clears it while the
            // fragment instance lives on, and a recreated view would otherwise have nothing to
            // drive.
            borderHelper = controller.getBitmapCache();
        }

        if (controller != null) {
            typeStyle = controller.getTypeStyle();
        }

        if (typeStyle==IController.TypeStyle.WHITE){
            foregroundColor = getResources().getColor(R.color.editor_white_mode_color);
            backgroundColor = getResources().getColor(R.color.editor_white);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_border_page, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        outerSeekBar = view.findViewById(R.id.editor_borderOuterSeekBar);
        innerSeekBar = view.findViewById(R.id.editor_borderInnerSeekBar);
        filletSeekBar = view.findViewById(R.id.editor_borderFilletSeekBar);
        innerGroup = view.findViewById(R.id.editor_borderInnerGroup);
        outerValue = view.findViewById(R.id.editor_borderOuterValue);
        innerValue = view.findViewById(R.id.editor_borderInnerValue);
        filletValue = view.findViewById(R.id.editor_borderFilletValue);
        filletLayout = view.findViewById(R.id.ll_border_fillet);
        innerLayout = view.findViewById(R.id.ll_border_inner);
        mainLayout = view.findViewById(R.id.editor_border_main);
        outerImage = view.findViewById(R.id.editor_borderOuter);
        innerImage = view.findViewById(R.id.editor_borderInner);
        filletImage = view.findViewById(R.id.editor_borderFillet);
        if (borderHelper == null && controller != null) {
            borderHelper = controller.getBitmapCache();
        }
        if (borderHelper != null) {
            ShapeType type = borderHelper.getShapeType();
            // Inner border controls are shown only for QUADRANGLE, and any other shape hides both
            // the inner group and its row; with a null borderHelper the layout's own visibility is
            // kept.
            boolean isSquare = type == ShapeType.QUADRANGLE;//四边形
            innerGroup.setVisibility(isSquare ? View.VISIBLE : View.GONE);
            innerLayout.setVisibility(isSquare ? View.VISIBLE : View.GONE);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys read as 0 and false, so such a bar starts at 0 and the fillet row is
            // hidden.
            int outerBorderWidth = bundle.getInt("outerBorderWidth");
            int innerBorderWidth = bundle.getInt("innerBorderWidth");
            int filletBorderWidth = bundle.getInt("filletBorderWidth");
            boolean isRegular = bundle.getBoolean("isRegular");

            outerSeekBar.setProgress(outerBorderWidth);
            outerValue.setText(outerBorderWidth + "");

            innerSeekBar.setProgress(innerBorderWidth);
            // The inner label is progress scaled by 100/37 with integer division: progress 37
            // shows 100 and progress 10 shows 27. onProgressChanged uses the same formula, so
            // change both together.
            innerValue.setText(innerBorderWidth * 100 / 37 + "");

            filletSeekBar.setProgress(filletBorderWidth);
            filletValue.setText(filletBorderWidth + "");
            filletLayout.setVisibility(isRegular ? View.VISIBLE : View.GONE);
        }

        // Listeners are attached only after the initial setProgress calls, and onProgressChanged
        // also ignores changes not made by the user, so restoring values never writes back to
        // borderHelper.
        outerSeekBar.setOnSeekBarChangeListener(this);
        innerSeekBar.setOnSeekBarChangeListener(this);
        filletSeekBar.setOnSeekBarChangeListener(this);
        if (typeStyle!= IController.TypeStyle.DEFAULT){
            mainLayout.setBackgroundColor(backgroundColor);
            outerImage.setColorFilter(foregroundColor);
            outerValue.setTextColor(foregroundColor);
            innerImage.setColorFilter(foregroundColor);
            innerValue.setTextColor(foregroundColor);
            filletImage.setColorFilter(foregroundColor);
            filletValue.setTextColor(foregroundColor);
            applyThumbColor(filletSeekBar);
            applyThumbColor(innerSeekBar);
            applyThumbColor(outerSeekBar);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (borderHelper != null) {
            // With the reference dropped, onProgressChanged does nothing until onViewCreated
            // fetches it again.
            borderHelper = null;
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs only for user drags while a border controller is present; a null borderHelper
        // leaves the labels unchanged as well.
        if (fromUser && borderHelper != null) {
            if (seekBar == outerSeekBar) {
                outerValue.setText(progress + "");
                borderHelper.setOuterBorderWidth(progress);

            } else if (seekBar == innerSeekBar) {
                innerValue.setText(progress * 100 / 37 + "");
                borderHelper.setInnerBorderWidth(progress);

            } else if (seekBar == filletSeekBar) {
                filletValue.setText(progress + "");
                borderHelper.setFilletBorderWidth(progress);
            }

        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Tints the thumb and the progress track with foregroundColor using SRC_ATOP, which keeps each
     * drawable's shape and alpha but replaces its colour; a bar without one of these drawables
     * just skips it.
     */
    public final void applyThumbColor(SeekBar seekBar){
        Drawable thumb = seekBar.getThumb();
        if (thumb!=null){
            thumb.setColorFilter(foregroundColor, PorterDuff.Mode.SRC_ATOP);
        }

        Drawable progressDrawable = seekBar.getProgressDrawable();
        if (progressDrawable!=null){
            progressDrawable.setColorFilter(foregroundColor, PorterDuff.Mode.SRC_ATOP);
        }
    }
}

/*
 * Runs the text-styling panel of a photo editor: a font list, four colour tabs, spacing, size and
 * alignment controls, and a copy action for the text being edited. The current style lives in
 * small int fields. Each control updates its field, then pushes the change either to the active
 * TextEditPanel of the current TextLayer or through the PhotoEditorCallback setters. onAttach,
 * onCreate and onViewCreated must run in that order: they build the colour adapter, resolve the
 * controller and theme, then bind views, build the tabs and start FontLoadTask, which reads font
 * names from a JSON asset. collectStyle and applyStyle convert the fields to and from a TextStyle,
 * while getTextStyle and setTextStyle carry a smaller set. A colour-absorb mode, started by the
 * absorb button, is ended by resetPicker at the start or end of almost every other action.
 */
package editor.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity.PhotoEditorCallback;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.widget.CircleImageView;
import com.fenvaro.lib.photos.editor.widget.TextProgressView;
import com.google.android.material.tabs.TabLayout;

import editor.adapter.ColorAdapter;
import editor.adapter.FontAdapter;
import editor.adapter.TextBackgroundAdapter;
import app.edit.Layer;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity.EditorCallback;
import callback.TextEditorCallback;
import app.collage.layer.EditorLayer;
import app.collage.layer.TextEditPanel;
import com.alibaba.fastjson.JSON;
import app.editor.layer.TextLayer;
import app.filter.ColorValue;
import app.filter.TextStyle;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * One instance is the listener for clicks, seek bars, tabs, the three adapters and both progress
 * views, so each handler tells its source apart by view identity or view id.
 */
public class TextEditorFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, TabLayout.OnTabSelectedListener, ColorAdapter.ColorSelectionListener, FontAdapter.FontListener, TextBackgroundAdapter.TextBackgroundListener, TextProgressView.SeekBarProgressClickListener, TextEditorCallback {
    /**
     * Taken from the controller in onCreate. Every use casts it to PhotoEditorCallback and reaches
     * activity.editorHolder.currentLayer, so any callback handed in must be that type. When it is
     * null, handlers skip the layer update but most still refresh their labels.
     */
    public EditorCallback editorCallback;
    /** The font file of the text style the panel shows. */
    public String fontPath;
    /** The text background style chosen on the panel, from 1. */
    public int backgroundIndex;
    /**
     * Set in onCreate only when the host activity implements IController, and cleared in
     * onDestroy. Cancel and confirm pass this fragment to its showFragment, and onViewCreated asks
     * it for the editor type.
     */
    public IController controller;
    public LinearLayout mainLayout;
    public AppCompatImageButton cancelButton, confirmButton, keyboardButton;
    public AppCompatImageButton alignLeftButton, alignCenterButton, alignRightButton, alignHorizontalButton, alignVerticalButton;
    /**
     * colorLayout and adjustLayout, together with fontRecycler, are the three panels that
     * showPanel switches between. shadowLayout is shown only on the shadow colour tab.
     */
    public LinearLayout operateTabLayout, colorLayout, adjustLayout, shadowLayout;
    public AppCompatRadioButton fontRadio, colorRadio, spacingRadio, copyRadio;
    public RecyclerView fontRecycler;
    public TabLayout colorTabLayout;
    public RecyclerView colorRecycler, bgRecycler;
    public SeekBar colorSeek, shadowXSeek, shadowYSeek, spacingSeek, lineSpacingSeek, transparencySeek;
    public AppCompatImageView colorDisableView, customColorView;
    public AppCompatTextView customColorBorder;
    public TextView seekTitle, seekValue, offsetView, shadowXValue, shadowYValue, lineSpacingValue, spacingValue, transparencyValue, spacingLabel, lineLabel;
    public FontAdapter fontAdapter;
    public TextBackgroundAdapter bgAdapter;
    public ColorAdapter colorAdapter;
    public CircleImageView absorbColorView;
    /**
     * Filled in onViewCreated in the order font list, colour layout, adjust layout. showPanel
     * compares each entry's id with the requested view's id, so every panel needs a distinct id.
     */
    public ArrayList<View> panelViews;
    public AssetManager assets;
    public TextProgressView shadowXProgress, shadowYProgress;
    /**
     * Holds one entry per tabRes icon, with indices 0 to 3. onTabSelected uses it to map a
     * TabLayout custom view back to its index.
     */
    public ArrayList<ColorTab> colorTabs;
    /**
     * sx through or hold the panel's current values. collectStyle copies each into a TextStyle
     * property, and applyStyle reads them back from the same properties. A new value therefore
     * needs matching lines in collectStyle, applyStyle and the copy branch of onClick. sx itself
     * is the shadowXProgress value, from 0 to 10.
     */
    public int sx = 0;
    /**
     * Value of shadowYProgress, from 0 to 10, forwarded through setShadowY.
     */
    public int sy = 0;
    /**
     * colorSeek progress on tab 0, from 0 to 255. onProgressChanged sets it as textAlpha and as
     * the alpha of the active panel's text paint.
     */
    public int ta = 255;
    /**
     * colorSeek progress on tab 1, from 0 to maxVal, forwarded through setStrokeWidth. The disable
     * button on that tab puts it back to 0.
     */
    public int sw = 0;
    /**
     * colorSeek progress on tab 3, from 0 to 255. It becomes the active panel's background paint
     * alpha once the panel has text.
     */
    public int sba = 150;
    /**
     * colorSeek progress on tab 2, from 0 to maxVal. The panel's shadow radius is set to st + 1
     * while dragging.
     */
    public int st = 0;
    /**
     * Colour for tab 0, set by a swatch or the custom picker. onTabSelected skips selecting a
     * swatch when it is 0.
     */
    public int tc = Color.WHITE;
    /**
     * Colour for tab 1. A value of -1, which is opaque white 0xFFFFFFFF, makes onTabSelected
     * select swatch 0 instead of searching by colour.
     */
    public int sc = Color.BLACK;
    /**
     * Colour for tab 3, passed through setBgColor.
     */
    public int sbc = 0xff12efff;
    /**
     * Colour for tab 2, passed through setShadowColor.
     */
    public int ssc = Color.WHITE;
    /**
     * Set to 1 by the horizontal button and 2 by the vertical button, and forwarded through
     * setOrientation. applyStyle treats any value other than 1 as vertical.
     */
    public int or = 1;
    /**
     * Index of the selected colour tab, following the tabRes order. The branches treat 0 as text,
     * 1 as stroke, 2 as shadow (which shows shadowLayout and offsetView) and 3 as background
     * (which shows bgRecycler).
     */
    public int colorSelectedTab;
    /**
     * Upper bound of colorSeek on tabs 1 and 2. Tabs 0 and 3 use 255.
     */
    public int maxVal = 25;
    /**
     * Raw transparencySeek progress. The value applied and shown is levelInit minus colorLevel.
     * With colorLevel 50, the default progress 50 shows 0, and progress 80 adds 30 to the panel's
     * baseTextSize.
     */
    public int levelInit = 50;
    /**
     * Offset subtracted from the transparencySeek progress, so progress below 50 shrinks the text
     * and progress above 50 enlarges it.
     */
    public int colorLevel = 50;
    /**
     * ALIGN_NORMAL belongs to the left button, ALIGN_CENTER to the centre button and
     * ALIGN_OPPOSITE to the right button. applyStyle maps any value other than the first two to
     * the right button.
     */
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    /**
     * Copied into TextStyle.fontName by collectStyle and the copy branch. applyStyle overwrites
     * it.
     */
    public String fontType = "default";
    /**
     * Read once in onViewCreated to pick the first highlighted alignment button: "center", "left",
     * or any other string for right.
     */
    public String align = "center";
    /**
     * spacingSeek progress. The active panel receives it divided by 500 as paint letter spacing in
     * ems, so progress 50 gives 0.1 em.
     */
    public int letterSpacing = 0;
    /**
     * lineSpacingSeek progress, stored unchanged as the panel's lineSpacing.
     */
    public int lineSpacingMulti = 0;
    /**
     * The alignment button shown as selected. selectAlignButton does nothing while this is null,
     * so onViewCreated sets it before any alignment click can arrive.
     */
    public AppCompatImageButton prevAlignView;
    /**
     * One icon per colour tab. The array length, four, fixes the number of tabs and the indices
     * used by colorSelectedTab.
     */
    public int[] tabRes = new int[]{R.drawable.editor_ic_text_text, R.drawable.editor_ic_text_stroke,
            R.drawable.editor_ic_text_shadow, R.drawable.editor_ic_text_bg};
    /**
     * List form of bgRes2 handed to TextBackgroundAdapter. onAttach clears and refills it.
     */
    public ArrayList<Integer> bgRes = new ArrayList<>();
    public int[] bgRes2 = new int[]{
            R.drawable.editor_text_bg_one_selector, R.drawable.editor_text_bg_two_selector,
            R.drawable.editor_text_bg_three_selector, R.drawable.editor_text_bg_four_selector,
            R.drawable.editor_text_bg_five_selector
    };
    /**
     * Background style index written into TextStyle. applyStyle selects adapter entry maxLines -
     * 1, so 0 leaves nothing selected (-1) and 1 selects the first entry. The disable button on
     * tab 3 sets it back to 0.
     */
    public int maxLines = 0;

    /**
     * Stays DEFAULT unless the controller reports another style. Any non-DEFAULT style turns on
     * the tinting in onViewCreated and in the tab listeners.
     */
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    /**
     * These four theme colours are replaced in onCreate only for the WHITE style. Other
     * non-DEFAULT styles tint with these initial values.
     */
    public int themeForegroundColor = Color.BLACK;
    public int themeBackgroundColor = Color.WHITE;
    public int themeSeekBarThumbColor = Color.BLACK;
    public int themeSeekBarBGColor = Color.BLACK;
    /**
     * Written by FontLoadTask on its worker thread and returned as its result. The adapter copies
     * the entries on the main thread in onPostExecute.
     */
    public ArrayList<String> fontNames = new ArrayList<>();


    /**
     * The ColorValue last chosen in the custom picker for each tab. It is handed back to
     * ColorPickerPopup as the starting item when that tab opens the picker again, and stays null
     * until the picker is used.
     */
    public ColorValue textColorItem;
    public ColorValue strokeColorItem;
    public ColorValue shadowColorItem;
    public ColorValue bgColorItem;
    /**
     * Set for a tab when a custom colour is chosen, and cleared when a swatch is tapped or absorb
     * starts on that tab. While set, onTabSelected removes the swatch selection that selectByColor
     * may have made.
     */
    public boolean textCustomSet = false;
    public boolean strokeCustomSet = false;
    public boolean bgCustomSet = false;
    public boolean shadowCustomSet = false;

    /**
     * True while absorb mode is on. resetPicker acts only when it is set, and it is switched on
     * only by the absorb button.
     */
    public boolean pickingColor = false;
    /**
     * Set for the current tab when absorb starts, and cleared by a swatch or custom choice.
     * resetPicker leaves them as they are, so a tab can still show no swatch selection after the
     * mode ends.
     */
    public boolean textPicking = false;
    public boolean strokeAbsorbing = false;
    public boolean bgAbsorbing = false;
    public boolean shadowAbsorbing = false;


    /**
     * Colours applied when absorb starts on each tab, also shown as the absorb button's circle
     * colour. Field initialisers run in declaration order, so these copy sc and sbc as initially
     * set: black and 0xff12efff.
     */
    public int textPickColor = Color.BLACK;
    public int strokePickColor = sc;
    public int bgPickColor = sbc;
    public int shadowPickColor = Color.BLACK;

    /**
     * Each field goes to one fixed TextStyle property, and applyStyle reverses the same pairing,
     * so a style round-trips. levelInit is stored as an offset: with levelInit 80 and colorLevel
     * 50, lineSpacingMultiplier is 30, and applyStyle restores 30 + 50 = 80.
     */
    public final TextStyle collectStyle() {
        TextStyle style = new TextStyle();
        style.fontName = fontType;
        style.shadowRadius = sx;
        style.shadowDx = sy;
        style.shadowAlpha = ta;
        style.shadowDy = sw;
        style.shadowColorAlpha = sba;
        style.letterSpacing = st;
        style.textColor = tc;
        style.strokeColor = sc;
        style.shadowColor = sbc;
        style.highlightColor = ssc;
        style.lineCount = or;
        style.alignment = alignment;
        style.lineSpacing = lineSpacingMulti;
        style.lineSpacingExtra = letterSpacing;
        style.lineSpacingMultiplier = levelInit - colorLevel;
        style.maxLines = maxLines;
        return style;
    }

    /**
     * Loads a TextStyle into the fields and then into the controls. It needs the views and
     * adapters from onViewCreated, since bgAdapter, the progress views and the seek bars are used
     * without null checks. Float properties are truncated by the int casts, so 2.7 becomes 2.
     */
    public final void applyStyle(TextStyle style) {
        fontType = style.fontName;
        sx = (int) style.shadowRadius;
        sy = (int) style.shadowDx;
        ta = style.shadowAlpha;
        sw = (int) style.shadowDy;
        sba = style.shadowColorAlpha;
        st = (int) style.letterSpacing;
        tc = style.textColor;
        sc = style.strokeColor;
        sbc = style.shadowColor;
        ssc = style.highlightColor;
        or = style.lineCount;
        alignment = style.alignment;
        lineSpacingMulti = (int) style.lineSpacing;
        letterSpacing = (int) style.lineSpacingExtra;
        levelInit = (int) style.lineSpacingMultiplier + colorLevel;
        maxLines = style.maxLines;
        // maxLines 0 gives index -1, which clears the background selection; maxLines 3 selects the
        // third entry.
        bgAdapter.selectedIndex = maxLines - 1;
        bgAdapter.notifyDataSetChanged();

        shadowXProgress.setProgress(sx);
        shadowYProgress.setProgress(sy);
        shadowXValue.setText("" + sx);
        shadowYValue.setText("" + sy);
        spacingValue.setText("" + letterSpacing);
        lineSpacingValue.setText("" + lineSpacingMulti);
        transparencyValue.setText("" + ta);

        // Only the values of the selected colour tab are shown. colorSeek's maximum is not changed
        // here, so it keeps the range set when that tab was last selected.
        if (colorSelectedTab == 0) {
            colorSeek.setProgress(ta);
            colorAdapter.selectByColor(tc);
            seekValue.setText("" + ta);
        } else if (colorSelectedTab == 1) {
            colorSeek.setProgress(sw);
            colorAdapter.selectByColor(sc);
            seekValue.setText("" + sw);
        } else if (colorSelectedTab == 3) {
            colorSeek.setProgress(sba);
            colorAdapter.selectByColor(sbc);
            seekValue.setText("" + sba);
        } else if (colorSelectedTab == 2) {
            colorSeek.setProgress(st);
            colorAdapter.selectByColor(ssc);
            seekValue.setText("" + st);
        }
        // selectAlignButton already records the new button, and the assignment after it repeats
        // that so prevAlignView is set even on the path where selectAlignButton returns early.
        if (alignment == Layout.Alignment.ALIGN_NORMAL) {
            selectAlignButton(alignLeftButton);
            prevAlignView = alignLeftButton;
        } else if (alignment == Layout.Alignment.ALIGN_CENTER) {
            selectAlignButton(alignCenterButton);
            prevAlignView = alignCenterButton;
        } else {
            selectAlignButton(alignRightButton);
            prevAlignView = alignRightButton;
        }

        spacingSeek.setProgress(letterSpacing);
        lineSpacingSeek.setProgress(lineSpacingMulti);
        // The seek bar takes the raw level, and the label shows it less colorLevel, matching
        // onProgressChanged.
        transparencySeek.setProgress(levelInit);
        transparencyValue.setText("" + (levelInit - colorLevel ));
        // or 1 highlights horizontal; any other value highlights vertical.
        if (or == 1) {
            alignVerticalButton.setSelected(false);
            alignHorizontalButton.setSelected(true);
        } else {
            alignVerticalButton.setSelected(true);
            alignHorizontalButton.setSelected(false);
        }
    }

    /**
     * Ends absorb mode. It makes the current TextLayer non-editable, clears pickingColor and
     * absorbing on each of its panels, and restores the absorb icon. It does nothing unless
     * pickingColor is set, so calling it on every action costs only the flag check.
     */
    public final void resetPicker() {
        if (pickingColor) {
            pickingColor = false;
            if (editorCallback != null) {
                Layer layer = ((PhotoEditorCallback) editorCallback).activity.editorHolder.currentLayer;
                if (layer instanceof TextLayer) {
                    TextLayer g = (TextLayer) layer;
                    g.setEditable(false);
                    // The elements list may hold null entries, and those are skipped.
                    for (TextEditPanel l : g.elements) {
                        TextEditPanel tep = l;
                        if (tep != null) {
                            tep.pickingColor = false;
                            tep.absorbing = false;
                        }
                    }
                }
            }
            absorbColorView.setImageResource(R.drawable.pe_ic_color_absorption);
        }
    }

    /**
     * Builds the colour adapter and the background list before any view exists, so both are ready
     * when onViewCreated wires up the recyclers.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        panelViews = new ArrayList<>();
        colorTabs = new ArrayList<>();
        this.colorAdapter = new ColorAdapter(context);
        this.colorAdapter.listener = this;
        getResources().getDimensionPixelSize(R.dimen.editor_text_color_top_size);

        // Clearing first keeps the list at five entries if the fragment is attached again, instead
        // of appending a second copy.
        bgRes.clear();
        for (int i = 0; i < bgRes2.length; i++) {
            bgRes.add(bgRes2[i]);
        }
    }

    /**
     * Resolves the controller and callback, then the theme. Theme colours are looked up only for
     * the WHITE style, and onViewCreated depends on them being final by then.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity a = getActivity();
        if (a instanceof IController) {
            controller = (IController) a;
            editorCallback = controller.getEditorCallback();
        }
        if (controller != null) {
            typeStyle = controller.getTypeStyle();
        }
        if (typeStyle == IController.TypeStyle.WHITE) {
            themeForegroundColor = getResources().getColor(R.color.editor_white_mode_color);
            themeBackgroundColor = getResources().getColor(R.color.editor_white);
            themeSeekBarThumbColor = getResources().getColor(R.color.editor_white_mode_seekbar_thumb_color);
            themeSeekBarBGColor = getResources().getColor(R.color.editor_white_mode_seekbar_bg_color);
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_text_fragment, container, false);
    }

    /**
     * Drops the controller reference. onDestroyView has already run, so no handler still uses it.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        controller = null;
    }

    /**
     * Performs the same panel clean-up as resetPicker whether or not absorb mode is on, and also
     * recycles each panel's cache bitmap. A bitmap is recycled and the reference cleared only when
     * the panel owns it and it is not already recycled; bitmaps the panel does not own are left
     * alone.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (editorCallback != null) {
            Layer layer = ((PhotoEditorCallback) editorCallback).activity.editorHolder.currentLayer;
            if (layer instanceof TextLayer) {
                TextLayer g = (TextLayer) layer;
                g.setEditable(false);
                for (TextEditPanel l : g.elements) {
                    TextEditPanel tep = l;
                    if (tep != null) {
                        tep.pickingColor = false;
                        tep.absorbing = false;
                        if (tep.cacheBitmap != null && !tep.cacheBitmap.isRecycled()) {
                            if (tep.ownsBitmap) {
                                tep.cacheBitmap.recycle();
                                tep.cacheBitmap = null;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up and wires every control, builds the four colour tabs, sets up the three recyclers,
     * sets the initial seek-bar ranges and values, applies the theme tint, and finally starts font
     * loading. Views must be found before the tab loop because adding the first tab fires
     * onTabSelected, which uses them.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.mainLayout = (LinearLayout) view.findViewById(R.id.ll_text_main);
        this.operateTabLayout = (LinearLayout) view.findViewById(R.id.ll_text_operate_tab);
        this.cancelButton = (AppCompatImageButton) view.findViewById(R.id.editor_text_cancel);
        this.cancelButton.setOnClickListener(this);
        this.confirmButton = (AppCompatImageButton) view.findViewById(R.id.editor_text_confirm);
        this.confirmButton.setOnClickListener(this);
        this.keyboardButton = (AppCompatImageButton) view.findViewById(R.id.editor_text_keyboard);
        this.keyboardButton.setOnClickListener(this);
        this.fontRadio = (AppCompatRadioButton) view.findViewById(R.id.editor_text_font);
        this.fontRadio.setOnClickListener(this);
        this.colorRadio = (AppCompatRadioButton) view.findViewById(R.id.editor_text_color);
        this.colorRadio.setOnClickListener(this);
        this.spacingRadio = (AppCompatRadioButton) view.findViewById(R.id.editor_text_spacing);
        this.spacingRadio.setOnClickListener(this);
        this.copyRadio = (AppCompatRadioButton) view.findViewById(R.id.editor_text_copy);
        this.copyRadio.setOnClickListener(this);
        this.fontRecycler = (RecyclerView) view.findViewById(R.id.editor_text_font_list);
        // panelViews is filled in the order font list, colour layout, adjust layout.
        panelViews.add(fontRecycler);
        this.colorLayout = (LinearLayout) view.findViewById(R.id.editor_text_color_layout);
        this.colorTabLayout = (TabLayout) view.findViewById(R.id.editor_text_color_tab);
        // Registered before the tabs are added, so selecting the first tab during the loop below
        // already reaches onTabSelected.
        this.colorTabLayout.addOnTabSelectedListener(TextEditorFragment.this);
        this.colorRecycler = (RecyclerView) view.findViewById(R.id.editor_text_color_recycler_view);
        this.offsetView = (TextView) view.findViewById(R.id.tv_offset);
        this.shadowXSeek = (SeekBar) view.findViewById(R.id.editor_text_shadowx_seek);
        this.shadowXSeek.setOnSeekBarChangeListener(this);
        this.shadowYSeek = (SeekBar) view.findViewById(R.id.editor_text_shadowy_seek);
        this.shadowYSeek.setOnSeekBarChangeListener(this);
        this.shadowXValue = (TextView) view.findViewById(R.id.tv_text_shadow_x_value);
        this.shadowYValue = (TextView) view.findViewById(R.id.tv_text_shadow_y_value);
        this.seekTitle = (TextView) view.findViewById(R.id.editor_text_seek_title);
        this.colorSeek = (SeekBar) view.findViewById(R.id.editor_text_color_seek);
        this.colorSeek.setOnSeekBarChangeListener(this);
        this.seekValue = (TextView) view.findViewById(R.id.editor_text_seek_value);
        this.shadowLayout = (LinearLayout) view.findViewById(R.id.ll_shadow);
        LinearLayout colorSeekLayout = (LinearLayout) view.findViewById(R.id.ll_text_color);
        this.colorDisableView = (AppCompatImageView) view.findViewById(R.id.editor_text_color_disable);
        this.colorDisableView.setOnClickListener(this);
        this.bgRecycler = (RecyclerView) view.findViewById(R.id.editor_text_bg_recycler);
        this.shadowXProgress = view.findViewById(R.id.text_shadowx_seek);
        this.shadowXProgress.setSeekBarProgressClickListener(this);
        this.shadowYProgress = view.findViewById(R.id.text_shadowy_seek);
        this.shadowYProgress.setSeekBarProgressClickListener(this);
        panelViews.add(TextEditorFragment.this.colorLayout);
        LinearLayout ll_text_spacing = (LinearLayout) view.findViewById(R.id.editor_text_spacing_linear);
        this.spacingSeek = (SeekBar) view.findViewById(R.id.editor_text_spacing_seekbar);
        this.spacingSeek.setOnSeekBarChangeListener(this);
        this.spacingValue = (TextView) view.findViewById(R.id.tv_text_spacing_value);
        this.lineSpacingSeek = (SeekBar) view.findViewById(R.id.editor_text_line_spacing_seekbar);
        this.lineSpacingSeek.setOnSeekBarChangeListener(this);
        this.lineSpacingValue = (TextView) view.findViewById(R.id.tv_text_line_spacing_value);
        this.transparencySeek = (SeekBar) view.findViewById(R.id.editor_text_transparency_seekbar);
        this.transparencySeek.setOnSeekBarChangeListener(this);
        this.transparencyValue = (TextView) view.findViewById(R.id.tv_text_transparency_value);
        this.alignLeftButton = (AppCompatImageButton) view.findViewById(R.id.editor_text_align_left);
        this.alignLeftButton.setOnClickListener(this);
        this.alignCenterButton = (AppCompatImageButton) view.findViewById(R.id.editor_text_align_center);
        this.alignCenterButton.setOnClickListener(this);
        this.alignRightButton = (AppCompatImageButton) view.findViewById(R.id.editor_text_align_right);
        this.alignRightButton.setOnClickListener(this);
        this.alignHorizontalButton = (AppCompatImageButton) view.findViewById(R.id.editor_text_align_horizontal);
        this.alignHorizontalButton.setOnClickListener(this);
        this.alignVerticalButton = (AppCompatImageButton) view.findViewById(R.id.editor_text_align_vertical);
        this.alignVerticalButton.setOnClickListener(this);
        RelativeLayout ll_adjust = (RelativeLayout) view.findViewById(R.id.ll_adjust_top);
        LinearLayout ll_adjust_bottom = (LinearLayout) view.findViewById(R.id.ll_adjust_bottom);
        this.adjustLayout = (LinearLayout) view.findViewById(R.id.ll_adjust);
        this.panelViews.add(this.adjustLayout);

        this.spacingLabel = view.findViewById(R.id.editor_text_spacing_text);
        this.lineLabel = view.findViewById(R.id.tv_text_line);


        this.customColorView = (AppCompatImageView) view.findViewById(R.id.editor_text_custom_color);

        AppCompatImageView customColorSelectSV = (AppCompatImageView) view.findViewById(R.id.editor_text_custom_color_select);

        this.customColorBorder = (AppCompatTextView) view.findViewById(R.id.editor_text_custom_color_select_border);
        this.customColorView.setOnClickListener(this);
        this.customColorBorder.setOnClickListener(this);
        this.absorbColorView = (CircleImageView) view.findViewById(R.id.editor_text_absorb_color);
        this.absorbColorView.setOnClickListener(this);
        // The activity's AssetManager serves both FontAdapter and FontLoadTask.
        this.assets = TextEditorFragment.this.getActivity().getAssets();
        this.fontAdapter = new FontAdapter(TextEditorFragment.this.getActivity(), assets);
        this.fontAdapter.listener = this;

        // For a non-DEFAULT theme, each tab icon is tinted with the foreground colour and set as
        // the image. Otherwise it is used as a background resource. The ColorTab is stored before
        // addTab, because addTab selects the first tab at once and onTabSelected looks the view up
        // in colorTabs.
        for (int i = 0; i < this.tabRes.length; i++) {
            TabLayout.Tab colorTab = this.colorTabLayout.newTab();
            View v = LayoutInflater.from(getContext()).inflate(R.layout.editor_new_text_tab_color_item, null);
            ImageView iv = (ImageView) v.findViewById(R.id.editor_text_tab_img);
            if (typeStyle != IController.TypeStyle.DEFAULT) {
                Drawable problemDrawable = getResources().getDrawable(tabRes[i]);
                if (problemDrawable != null) {
                    problemDrawable.setColorFilter(themeForegroundColor, PorterDuff.Mode.SRC_ATOP);
                    iv.setImageDrawable(problemDrawable);
                }
            } else {
                iv.setBackgroundResource(this.tabRes[i]);
            }
            if (i == 0) {
                iv.setSelected(true);
            }
            View pointView = v.findViewById(R.id.editor_new_text_tab_point);
            ColorTab ct = new ColorTab(i, v, pointView);
            this.colorTabs.add(ct);
            colorTab.setCustomView(v);
            TabLayout.Tab p0 = colorTab;
            // Only the first tab added is selected, since the tab count is 0 only on the first
            // pass.
            this.colorTabLayout.addTab(p0, this.colorTabLayout.getTabCount() == 0);
        }

        Context con = TextEditorFragment.this.getActivity();
        LinearLayoutManager llm = new LinearLayoutManager(con, RecyclerView.HORIZONTAL, false);
        this.colorRecycler.setLayoutManager(llm);
        this.colorRecycler.setAdapter(this.colorAdapter);
        this.colorRecycler.setNestedScrollingEnabled(false);
        // Starts with swatch 1 highlighted in the colour list.
        this.colorAdapter.setSelectedIndex(1);

        LinearLayoutManager llm_f = new LinearLayoutManager(con, RecyclerView.VERTICAL, false);
        this.fontRecycler.setLayoutManager(llm_f);
        this.fontRecycler.setAdapter(this.fontAdapter);

        LinearLayoutManager llm_bg = new LinearLayoutManager(con, RecyclerView.HORIZONTAL, false);
        this.bgRecycler.setLayoutManager(llm_bg);
        this.bgAdapter = new TextBackgroundAdapter(TextEditorFragment.this.getActivity(), this.bgRes);
        this.bgAdapter.typeStyle = typeStyle;
        this.bgAdapter.defaultColor = themeForegroundColor;
        this.bgRecycler.setAdapter(this.bgAdapter);
        this.bgAdapter.listener = this;

        // The shadow seek bars run from 0 to 20, and onProgressChanged shows progress minus 10, so
        // progress 13 reads 3 and progress 0 reads -10.
        this.shadowXSeek.setMax(20);
        this.shadowXSeek.setProgress(this.sx);
        this.shadowXValue.setText("" + sx);
        this.shadowYSeek.setMax(20);
        this.shadowYSeek.setProgress(this.sy);
        this.shadowYValue.setText("" + sy);

        // Tab 0 starts with colorSeek at full scale, 255.
        this.colorSeek.setMax(255);
        this.colorSeek.setProgress(this.colorSeek.getMax());

        this.transparencySeek.setProgress(this.levelInit);
        this.transparencyValue.setText("" + (this.levelInit - this.colorLevel));
        // Sets prevAlignView here so later calls to selectAlignButton can deselect it.
        if (this.align.equals("center")) {
            alignCenterButton.setSelected(true);
            prevAlignView = alignCenterButton;
        } else if (this.align.equals("left")) {
            alignLeftButton.setSelected(true);
            prevAlignView = alignLeftButton;
        } else {
            alignRightButton.setSelected(true);
            prevAlignView = alignRightButton;
        }

        this.alignVerticalButton.setSelected(false);
        this.alignHorizontalButton.setSelected(true);
        // These progress views run from 0 to 10, and onSeekProgressChanged stores their value
        // directly into sx and sy.
        this.shadowXProgress.setMax(10);
        this.shadowXProgress.setProgress(sx);
        this.shadowYProgress.setMax(10);
        this.shadowYProgress.setProgress(sy);

        fontAdapter.typeStyle = typeStyle;
        fontAdapter.textColor = themeForegroundColor;
        // The absorb button is made visible only for the single-image editor; otherwise its layout
        // visibility stays as it is.
        if (controller != null) {
            if (controller.getTypeOfEditor() == IController.TypeOfEditor.Single) {
                absorbColorView.setVisibility(View.VISIBLE);
            }
        }

        // Tints the background, buttons, labels and seek bars with the theme colours only for
        // non-DEFAULT styles. The centre alignment button gets the highlight colour because centre
        // is the initial alignment.
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            mainLayout.setBackgroundColor(themeBackgroundColor);
            cancelButton.setColorFilter(themeForegroundColor);
            confirmButton.setColorFilter(themeForegroundColor);
            keyboardButton.setColorFilter(themeForegroundColor);

            tintTabIcon(fontRadio);
            tintTabIcon(spacingRadio);
            tintTabIcon(copyRadio);

            fontRadio.setBackgroundResource(R.drawable.editor_text_adjust_white_bg_selector);
            spacingRadio.setBackgroundResource(R.drawable.editor_text_adjust_white_bg_selector);
            colorRadio.setBackgroundResource(R.drawable.editor_text_adjust_white_bg_selector);
            colorDisableView.setColorFilter(themeForegroundColor);
            offsetView.setTextColor(themeForegroundColor);
            shadowXValue.setTextColor(themeForegroundColor);
            shadowYValue.setTextColor(themeForegroundColor);
            tintProgressView(shadowXProgress);
            tintProgressView(shadowYProgress);
            seekTitle.setTextColor(themeForegroundColor);
            seekValue.setTextColor(themeForegroundColor);
            tintSeekBar(colorSeek);

            alignHorizontalButton.setColorFilter(themeForegroundColor);
            spacingLabel.setTextColor(themeForegroundColor);
            alignCenterButton.setColorFilter(themeForegroundColor);
            alignLeftButton.setColorFilter(themeForegroundColor);
            alignRightButton.setColorFilter(themeForegroundColor);
            tintSeekBar(spacingSeek);
            tintSeekBar(lineSpacingSeek);
            lineLabel.setTextColor(themeForegroundColor);
            spacingValue.setTextColor(themeForegroundColor);
            lineSpacingValue.setTextColor(themeForegroundColor);

            tintAlignButton(alignCenterButton, true);

        }
        // Reads the font list off the main thread; onPostExecute then fills fontAdapter on the
        // main thread.
        FontLoadTask ft = new FontLoadTask();
        ft.execute();
    }


    /**
     * getCompoundDrawables returns left, top, right, bottom, so index 1 is the icon above the
     * radio button's text.
     */
    public final void tintTabIcon(AppCompatRadioButton radio) {
        Drawable[] compoundDrawables = radio.getCompoundDrawables();
        if (compoundDrawables[1] != null) {
            compoundDrawables[1].setColorFilter(themeForegroundColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Highlights the selected alignment button and resets the others to the foreground colour. For
     * the DEFAULT style it leaves the buttons untouched.
     */
    public final void tintAlignButton(AppCompatImageButton button, boolean selected) {
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            if (selected) {
                button.setColorFilter(getResources().getColor(R.color.editor_text_top_icon_select_color), PorterDuff.Mode.SRC_ATOP);
            } else {
                button.setColorFilter(themeForegroundColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * SRC_ATOP keeps each drawable's shape and replaces its colour. A missing thumb or progress
     * drawable is skipped.
     */
    public final void tintSeekBar(SeekBar seekBar) {
        Drawable thumbDrawable = seekBar.getThumb();
        if (thumbDrawable != null) {
            thumbDrawable.setColorFilter(themeSeekBarThumbColor, PorterDuff.Mode.SRC_ATOP);
        }
        Drawable progressDrawable = seekBar.getProgressDrawable();
        if (progressDrawable != null) {
            progressDrawable.setColorFilter(themeSeekBarBGColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Progress and thumb take the editor theme colour, and the track takes the foreground colour.
     */
    public final void tintProgressView(TextProgressView progressView) {
        progressView.setProgressColor(getResources().getColor(R.color.editor_theme_color));
        progressView.setBgColor(themeForegroundColor);
        progressView.setThumbColor(getResources().getColor(R.color.editor_theme_color));
    }

    public final void onEditorStart() {

    }

    /**
     * Called when a swatch is picked. It writes the colour into the field of the selected tab,
     * clears that tab's custom and picking flags, and forwards the colour through the matching
     * callback setter. With no callback, neither the field nor the flags change. resetPicker then
     * ends any absorb mode.
     */
    @Override
    public final void onColorAdjusted(int col, int a) {
        if (colorSelectedTab == 0) {
            EditorCallback callback = this.editorCallback;
            if (callback != null) {
                textCustomSet = false;
                textPicking = false;
                tc = col;
                ((PhotoEditorCallback) callback).setTextColor(col);
            }
        } else if (colorSelectedTab == 1) {
            EditorCallback callback = this.editorCallback;
            if (callback != null) {
                strokeCustomSet = false;
                strokeAbsorbing = false;
                sc = col;
                ((PhotoEditorCallback) callback).setStrokeColor(col);
            }
        } else if (colorSelectedTab == 3) {
            EditorCallback callback = this.editorCallback;
            if (callback != null) {
                bgCustomSet = false;
                bgAbsorbing = false;
                sbc = col;
                ((PhotoEditorCallback) callback).setBgColor(col);
            }
        } else if (colorSelectedTab == 2) {
            EditorCallback callback = this.editorCallback;
            if (callback != null) {
                shadowCustomSet = false;
                shadowAbsorbing = false;
                ssc = col;
                ((PhotoEditorCallback) callback).setShadowColor(col);
            }
        }
        resetPicker();
    }

    @Override
    public final void onColorSelected(int col, int position, String code) {

    }

    public final void onEditorStop() {

    }

    /**
     * Dispatches on the clicked view's id. Almost every branch ends with resetPicker, so absorb
     * mode does not outlast the next action.
     */
    @Override
    public final void onClick(View v) {
        // Cancel hands this fragment to the controller, clears the activity's edit state,
        // re-enables scrolling in the splicing editor, puts the active panel into state 16, and
        // scrolls the panel back by isCategoryShown.
        if (R.id.editor_text_cancel == v.getId()) {

            if (null != controller) {
                controller.showFragment(this);
            }
            if (editorCallback != null) {
                PhotoEditorCallback callback = (PhotoEditorCallback) editorCallback;
                callback.activity.hasEdits = false;
                callback.activity.activeLayer = null;
                if(callback.activity.editorType == IController.TypeOfEditor.Splicing){
                    if(!callback.activity.scrollView.scrollEnabled){
                        callback.activity.scrollView.setCanScroll(true);
                    }
                }
                Layer layer = callback.activity.editorHolder.currentLayer;
                if (layer instanceof TextLayer) {
                    TextEditPanel tep = ((TextLayer) layer).getActiveText();
                    if (tep != null) {
                        tep.setState(16);
                    }
                }

                callback.activity.smoothScrollPanel(callback.activity.isCategoryShown);
            }
        } else if (R.id.editor_text_confirm == v.getId()) {

            if (null != controller) {
                controller.showFragment(this);
            }
            if (editorCallback != null) {
                PhotoEditorCallback callback = (PhotoEditorCallback) editorCallback;
                callback.activity.hasEdits = false;
                callback.activity.activeLayer = null;
                if(callback.activity.editorType == IController.TypeOfEditor.Splicing){
                    if(!callback.activity.scrollView.scrollEnabled){
                        callback.activity.scrollView.setCanScroll(true);
                    }
                }
                Layer layer = callback.activity.editorHolder.currentLayer;
                if (layer instanceof TextLayer) {
                    TextEditPanel tep = ((TextLayer) layer).getActiveText();
                    if (tep != null) {
                        tep.setState(16);
                    }
                }
                callback.activity.smoothScrollPanel(callback.activity.isCategoryShown);
            }
        } else if (R.id.editor_text_keyboard == v.getId()) {
            if (editorCallback != null) {
                PhotoEditorCallback callback = (PhotoEditorCallback) editorCallback;
                callback.activity.editingExisting = true;
                Layer layer = callback.activity.editorHolder.currentLayer;
                if (layer instanceof TextLayer) {
                    TextEditPanel tep = ((TextLayer) layer).getActiveText();
                    if (tep != null) {
                        String t = tep.text.toString();
                        callback.activity.editText.setText(t);
                        try {
                            // An out-of-range selection is logged instead of thrown, so the
                            // keyboard still opens.
                            callback.activity.editText.setSelection(t.length());
                        }catch (IndexOutOfBoundsException e){
                            Log.e("PhotoEditorActivity", "onKeyBordClick e=" + e.getMessage());
                        }
                    }
                }
                callback.activity.editText.setFocusable(true);
                callback.activity.editText.setFocusableInTouchMode(true);
                callback.activity.editText.requestFocus();

                callback.activity.inputMethodManager.showSoftInput(callback.activity.editText, 0);
            }
            resetPicker();
        } else if (R.id.editor_text_font == v.getId()) {
            fontRadio.setChecked(true);
            colorRadio.setChecked(false);
            spacingRadio.setChecked(false);
            showPanel(fontRecycler);
            resetPicker();
        } else if (R.id.editor_text_color == v.getId()) {
            colorRadio.setChecked(true);
            spacingRadio.setChecked(false);
            fontRadio.setChecked(false);
            showPanel(colorLayout);
            // Tab 0 uses the 0 to 255 range, which another tab may have narrowed to maxVal, so the
            // range is restored before the progress is set.
            if (colorSelectedTab == 0) {
                colorSeek.setMax(255);
                colorSeek.setProgress(ta);
            }
            resetPicker();
        } else if (R.id.editor_text_spacing == v.getId()) {
            spacingRadio.setChecked(true);
            fontRadio.setChecked(false);
            colorRadio.setChecked(false);
            showPanel(adjustLayout);
            // Puts the size seek bar back to the stored raw level when the panel is shown.
            transparencySeek.setProgress(levelInit);

            resetPicker();
        } else if (R.id.editor_text_copy == v.getId()) {
            if (this.editorCallback != null) {
                TextStyle style = new TextStyle();
                style.fontName = fontType;
                style.shadowRadius = sx;
                style.shadowDx = sy;
                style.shadowAlpha = ta;
                style.shadowDy = sw;
                style.shadowColorAlpha = sba;
                style.letterSpacing = st;
                style.textColor = tc;
                style.strokeColor = sc;
                style.shadowColor = sbc;
                style.highlightColor = ssc;
                style.lineCount = or;
                style.alignment = alignment;
                style.lineSpacing = lineSpacingMulti;
                style.lineSpacingExtra = letterSpacing;
                style.lineSpacingMultiplier = levelInit - colorLevel;
                style.maxLines = maxLines;
                PhotoEditorCallback callback = (PhotoEditorCallback) editorCallback;
                Layer layer = callback.activity.editorHolder.currentLayer;
                if (layer instanceof TextLayer) {
                    TextEditPanel tep = ((TextLayer) layer).getActiveText();
                    if (tep != null) {
                        tep.setState(16);
                        SpannableStringBuilder ssb = tep.text;
                        tep.refresh();
                        callback.activity.addTextSticker(ssb, style);
                    }
                }
            }
            resetPicker();
        } else if (R.id.editor_text_align_horizontal == v.getId()) {
            or = 1;
            if (this.editorCallback != null) {
                ((PhotoEditorCallback) this.editorCallback).setOrientation(1);
            }
            alignVerticalButton.setSelected(false);
            alignHorizontalButton.setSelected(true);
            resetPicker();
        } else if (R.id.editor_text_align_vertical == v.getId()) {
            or = 2;
            if (this.editorCallback != null) {
                ((PhotoEditorCallback) this.editorCallback).setOrientation(2);
            }
            alignVerticalButton.setSelected(true);
            alignHorizontalButton.setSelected(false);
            resetPicker();
        } else if (R.id.editor_text_align_left == v.getId()) {
            alignment = Layout.Alignment.ALIGN_NORMAL;
            if (this.editorCallback != null) {
                ((PhotoEditorCallback) this.editorCallback).setAlignment(alignment);
            }
            tintAlignButton(alignLeftButton, true);
            tintAlignButton(alignRightButton, false);
            tintAlignButton(alignCenterButton, false);
            selectAlignButton(alignLeftButton);
            resetPicker();
        } else if (R.id.editor_text_align_center == v.getId()) {
            alignment = Layout.Alignment.ALIGN_CENTER;
            if (this.editorCallback != null) {
                ((PhotoEditorCallback) this.editorCallback).setAlignment(alignment);
            }
            tintAlignButton(alignLeftButton, false);
            tintAlignButton(alignRightButton, false);
            tintAlignButton(alignCenterButton, true);
            selectAlignButton(alignCenterButton);
            resetPicker();
        } else if (R.id.editor_text_align_right == v.getId()) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
            if (this.editorCallback != null) {
                ((PhotoEditorCallback) this.editorCallback).setAlignment(alignment);
            }
            tintAlignButton(alignLeftButton, false);
            tintAlignButton(alignRightButton, true);
            tintAlignButton(alignCenterButton, false);
            selectAlignButton(alignRightButton);
            resetPicker();
        } else if (R.id.iv_text_keyboard_ok == v.getId()) {
            operateTabLayout.setVisibility(View.VISIBLE);
            colorLayout.setVisibility(View.VISIBLE);
            colorRadio.setChecked(true);
            resetPicker();
        } else if (R.id.editor_text_color_disable == v.getId()) {
            if (colorSelectedTab == 0) {
                seekValue.setText("" + ta);
            } else if (colorSelectedTab == 1) {
                sw = 0;
                colorSeek.setProgress(0);
                seekValue.setText("" + sw);
                if (this.editorCallback != null) {
                    ((PhotoEditorCallback) this.editorCallback).setStrokeWidth(sw);
                }
            } else if (colorSelectedTab == 3) {
                // Background index 0 matches the no-selection state used by applyStyle, where
                // maxLines - 1 gives -1.
                maxLines = 0;
                bgAdapter.selectedIndex = -1;
                bgAdapter.notifyDataSetChanged();
                if (this.editorCallback != null) {
                    int index = maxLines;
                    Layer layer = ((PhotoEditorCallback) this.editorCallback).activity.editorHolder.currentLayer;
                    if (layer instanceof TextLayer) {
                        TextEditPanel tep = ((TextLayer) layer).getActiveText();
                        if (tep != null) {
                            tep.style.maxLines = index;
                            tep.backgroundIndex = index;
                            tep.applyBackground(index);
                            tep.refresh();
                        }
                    }
                }
            } else if (colorSelectedTab == 2) {
                // With st, sx and sy all 0, the panel gets offsets 0 * 2 = 0 and setShadowLayer
                // receives radius 0, which removes the paint's shadow layer. The panel's own
                // shadowRadius field is still set to 1.
                st = sx = sy = 0;
                colorSeek.setProgress(0);
                seekValue.setText("" + st);
                shadowXProgress.setProgress(sx);
                shadowYProgress.setProgress(sy);
                shadowYValue.setText("" + sx);
                shadowXValue.setText("" + sy);
                if (this.editorCallback != null) {
                    int x = sx;
                    int y = sy;
                    int radiusValue = st;
                    Layer layer = ((PhotoEditorCallback) this.editorCallback).activity.editorHolder.currentLayer;
                    if (layer instanceof TextLayer) {
                        TextEditPanel tep = ((TextLayer) layer).getActiveText();
                        if (tep != null) {
                            float dx = tep.shadowDx = x * 2;
                            float dy = tep.shadowDy = y * 2;
                            float radius = radiusValue;
                            tep.shadowRadius = 1.0F + radius;
                            TextStyle style = tep.style;
                            style.shadowColorAlpha = sba;
                            style.shadowRadius = 0.0F;
                            style.shadowDx = 0.0F;
                            style.letterSpacing = radius;
                            tep.textPaint.setShadowLayer(radius, dx, dy, tep.shadowColor);
                            tep.refresh();
                        }
                    }
                }
            }
        } else if (R.id.editor_text_custom_color == v.getId() || R.id.editor_text_custom_color_select_border == v.getId()) {
            FragmentActivity a = TextEditorFragment.this.getActivity();
            ColorValue item = null;
            if (colorSelectedTab == 0) {
                item = textColorItem;
            } else if (colorSelectedTab == 2) {
                item = shadowColorItem;
            } else if (colorSelectedTab == 1) {
                item = strokeColorItem;
            } else if (colorSelectedTab == 3) {
                item = bgColorItem;
            }
            final ColorPickerPopup CPPopup = new ColorPickerPopup(a, item, typeStyle);
            CPPopup.listener = new ColorPickerPopup.ColorPickerListener() {
                @Override
                public final void onColorChanged(int color, ColorValue item) {

                    if (colorSelectedTab == 0) {
                        EditorCallback callback = TextEditorFragment.this.editorCallback;
                        if (callback != null) {
                            textCustomSet = true;
                            textPicking = false;
                            textColorItem = item;
                            tc = color;
                            ((PhotoEditorCallback) callback).setTextColor(color);
                        }
                    } else if (colorSelectedTab == 1) {
                        EditorCallback callback = TextEditorFragment.this.editorCallback;
                        if (callback != null) {
                            strokeCustomSet = true;
                            strokeAbsorbing = false;
                            strokeColorItem = item;
                            sc = color;
                            ((PhotoEditorCallback) callback).setStrokeColor(color);
                        }
                    } else if (colorSelectedTab == 3) {
                        EditorCallback callback = TextEditorFragment.this.editorCallback;
                        if (callback != null) {
                            bgCustomSet = true;
                            bgAbsorbing = false;
                            bgColorItem = item;
                            sbc = color;
                            ((PhotoEditorCallback) callback).setBgColor(color);
                        }
                    } else if (colorSelectedTab == 2) {
                        EditorCallback callback = TextEditorFragment.this.editorCallback;
                        if (callback != null) {
                            shadowCustomSet = true;
                            shadowAbsorbing = false;
                            shadowColorItem = item;
                            ssc = color;
                            ((PhotoEditorCallback) callback).setShadowColor(color);
                        }
                    }
                    // A custom colour matches no swatch, so the swatch highlight is cleared.
                    colorAdapter.setSelectedIndex(-1);
                }

                @Override
                public final void onConfirm() {
                }
            };
            // Shown at the bottom of the window, using the popup's own content view for the window
            // token.
            CPPopup.showAtLocation(CPPopup.contentView, Gravity.BOTTOM, 0, 0);
            resetPicker();
        } else if (R.id.editor_text_absorb_color == v.getId()) {
            if (this.editorCallback != null) {
                pickingColor = true;
                if (colorSelectedTab == 0) {
                    textCustomSet = false;
                    textPicking = true;
                    ((PhotoEditorCallback) this.editorCallback).setTextColor(textPickColor);
                } else if (colorSelectedTab == 1) {
                    strokeCustomSet = false;
                    strokeAbsorbing = true;
                    ((PhotoEditorCallback) this.editorCallback).setStrokeColor(strokePickColor);
                } else if (colorSelectedTab == 3) {
                    bgCustomSet = false;
                    bgAbsorbing = true;
                    ((PhotoEditorCallback) this.editorCallback).setBgColor(bgPickColor);
                } else if (colorSelectedTab == 2) {
                    shadowCustomSet = false;
                    shadowAbsorbing = true;
                    ((PhotoEditorCallback) this.editorCallback).setShadowColor(shadowPickColor);
                }

                colorAdapter.setSelectedIndex(-1);
                absorbColorView.setImageResource(R.drawable.pe_ic_color_absorption_finish);

                PhotoEditorCallback callback = (PhotoEditorCallback) this.editorCallback;
                int tab = colorSelectedTab;
                Layer layer = callback.activity.editorHolder.currentLayer;
                if (layer instanceof TextLayer) {
                    TextLayer g = (TextLayer) layer;
                    g.setEditable(true);
                    TextEditPanel tep = g.getActiveText();
                    if (tep != null) {
                        tep.absorbing = true;
                        tep.absorbTab = tab;
                    }
                }
            }
        }
    }

    /**
     * Lets outside callers end absorb mode through the same path as the panel's own controls.
     */
    public final void onPickerReset() {
        resetPicker();
    }


    /**
     * Moves the selected state from the previous alignment button to the new one. Clicking the
     * current button again, or calling before prevAlignView is set, changes nothing.
     */
    public final void selectAlignButton(AppCompatImageButton selectedView) {
        if (prevAlignView == selectedView) {
            return;
        }
        if (prevAlignView != null) {
            prevAlignView.setSelected(false);
            selectedView.setSelected(true);
            prevAlignView = selectedView;
        }
    }

    /**
     * Makes visible only the panel whose id matches and hides the rest. A null view returns before
     * any panel changes.
     */
    public final void showPanel(ViewGroup view) {
        for (View panel : this.panelViews) {
            if (view == null) {
                return;
            }
            if (panel.getId() == view.getId()) {
                panel.setVisibility(View.VISIBLE);
            } else {
                panel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each branch reacts only when fromUser is true, so the setProgress calls in applyStyle,
     * onClick and onTabSelected update the bars without pushing values back to the text.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == spacingSeek && fromUser) {
            letterSpacing = progress;
            if (this.editorCallback != null) {
                float spacing = progress;
                Layer layer = ((PhotoEditorCallback) this.editorCallback).activity.editorHolder.currentLayer;
                if (layer instanceof TextLayer) {
                    TextEditPanel tep = ((TextLayer) layer).getActiveText();
                    if (tep != null) {
                        tep.style.lineSpacingExtra = spacing;
                        // Horizontal text gets progress / 500 ems and vertical text progress /
                        // 350, so progress 70 gives 0.14 and 0.2. Both paints change so the stroke
                        // stays aligned with the fill.
                        tep.letterSpacing = spacing / 500.0F;
                        tep.verticalLetterSpacing = spacing / 350.0F;
                        tep.textPaint.setLetterSpacing(tep.letterSpacing);
                        tep.strokePaint.setLetterSpacing(tep.letterSpacing);
                        // The layout is rebuilt before refresh because spacing changes the
                        // measured text.
                        tep.updateLayout();
                        tep.refresh();
                    }
                }
            }
            spacingValue.setText("" + progress);
        } else if (seekBar == lineSpacingSeek && fromUser) {
            lineSpacingMulti = progress;
            if (this.editorCallback != null) {
                float spacing = progress;
                Layer layer = ((PhotoEditorCallback) this.editorCallback).activity.editorHolder.currentLayer;
                if (layer instanceof TextLayer) {
                    TextEditPanel tep = ((TextLayer) layer).getActiveText();
                    if (tep != null) {
                        tep.style.lineSpacing = spacing;
                        tep.lineSpacing = spacing;
                        tep.updateLayout();
                        tep.refresh();
                    }
                }
            }
            lineSpacingValue.setText("" + progress);
        } else if (seekBar == transparencySeek && fromUser) {
            if (this.editorCallback != null) {
                levelInit = progress;
                int level = progress - colorLevel;
                Layer layer = ((PhotoEditorCallback) this.editorCallback).activity.editorHolder.currentLayer;
                if (layer instanceof TextLayer) {
                    TextEditPanel tep = ((TextLayer) layer).getActiveText();
                    if (tep != null) {
                        float size = level;
                        tep.textSize = tep.baseTextSize + size;
                        tep.style.lineSpacingMultiplier = size;
                        // Both paints get the new size so the stroke outline matches the fill.
                        tep.textPaint.setTextSize(tep.textSize);
                        tep.strokePaint.setTextSize(tep.textSize);
                        tep.updateLayout();
                        tep.refresh();
                    }
                }
            }
            transparencyValue.setText("" + (progress - colorLevel));
        } else if (seekBar == this.colorSeek && fromUser) {
            if (colorSelectedTab == 0) {
                if (this.editorCallback != null) {
                    ta = progress;
                    Layer layer = ((PhotoEditorCallback) this.editorCallback).activity.editorHolder.currentLayer;
                    if (layer instanceof TextLayer) {
                        TextEditPanel tep = ((TextLayer) layer).getActiveText();
                        if (tep != null) {
                            TextStyle style = tep.style;
                            tep.textAlpha = progress;
                            style.shadowAlpha = progress;
                            tep.textPaint.setAlpha(progress);
                            tep.refresh();
                        }
                    }
                }
                seekValue.setText("" + ta);
            } else if (colorSelectedTab == 1) {
                if (this.editorCallback != null) {
                    sw = progress;
                    ((PhotoEditorCallback) this.editorCallback).setStrokeWidth(sw);
                }
                seekValue.setText("" + sw);
            } else if (colorSelectedTab == 3) {
                if (this.editorCallback != null) {
                    sba = progress;
                    Layer layer = ((PhotoEditorCallback) this.editorCallback).activity.editorHolder.currentLayer;
                    if (layer instanceof TextLayer) {
                        TextEditPanel tep = ((TextLayer) layer).getActiveText();
                        if (tep != null) {
                            tep.style.shadowColorAlpha = progress;
                            // the background alpha only applies once there is text
                            if (tep.text.length() > 0) {
                                tep.backgroundAlphaSet = true;
                                tep.backgroundAlpha = progress;
                                tep.backgroundPaint.setAlpha(progress);
                                tep.refresh();
                            }
                        }
                    }
                }
                seekValue.setText("" + sba);
            } else if (colorSelectedTab == 2) {
                if (this.editorCallback != null) {
                    st = progress;
                    Layer layer = ((PhotoEditorCallback) this.editorCallback).activity.editorHolder.currentLayer;
                    if (layer instanceof TextLayer) {
                        TextEditPanel tep = ((TextLayer) layer).getActiveText();
                        if (tep != null) {
                            // The radius is progress + 1, so progress 0 still leaves a radius-1
                            // shadow, unlike the disable button. The existing offsets and colour
                            // are kept in the new shadow layer.
                            float radius = progress;
                            tep.style.letterSpacing = radius;
                            tep.shadowSet = true;
                            tep.shadowRadius = radius + 1.0F;
                            tep.textPaint.setShadowLayer(tep.shadowRadius, tep.shadowDx, tep.shadowDy, tep.shadowColor);
                            tep.refresh();
                        }
                    }
                }
                seekValue.setText("" + st);
            }
        } else if (seekBar == this.shadowXSeek && fromUser) {
            if (this.editorCallback != null) {
                ((PhotoEditorCallback) this.editorCallback).setShadowX(progress);
            }
            shadowXValue.setText("" + (progress - 10));
        } else if (seekBar == this.shadowYSeek && fromUser) {
            if (this.editorCallback != null) {
                ((PhotoEditorCallback) this.editorCallback).setShadowY(progress);
            }
            shadowYValue.setText("" + (progress - 10));
        }
    }

    /**
     * Touching any seek bar ends absorb mode before the value starts changing.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        resetPicker();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Finds the tab's index through its custom view. It then sets colorSeek's range, value and
     * title, shows the extra views for that tab, highlights the stored colour among the swatches,
     * and moves the indicator dot. Tabs 1 and 3 also show the disable button.
     */
    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view == null) {
            return;
        }
        ImageView iv = (ImageView) view.findViewById(R.id.editor_text_tab_img);

        if (iv != null && typeStyle != IController.TypeStyle.DEFAULT) {
            iv.setColorFilter(getResources().getColor(R.color.editor_theme_color));
        }
        for (ColorTab item : this.colorTabs) {
            if (view == item.tabView) {
                colorSelectedTab = item.index;
                if (colorSelectedTab == 0) {
                    // A colour of 0 leaves the current swatch selection as it is.
                    if (tc != 0) {
                        colorAdapter.selectByColor(tc);
                    }
                    // The range is set before the progress. Otherwise, after a maxVal tab, a
                    // stored ta of 200 would be clamped to 25.
                    colorSeek.setMax(255);
                    absorbColorView.setCircleBackgroundColor(textPickColor);
                    colorSeek.setProgress(ta);
                    seekValue.setText("" + ta);
                    seekTitle.setText(R.string.font_alpha);
                    shadowLayout.setVisibility(View.GONE);
                    colorDisableView.setVisibility(View.GONE);
                    bgRecycler.setVisibility(View.GONE);
                    offsetView.setVisibility(View.GONE);
                    // A custom or absorbed colour overrides any swatch that selectByColor matched.
                    if (textCustomSet || textPicking) {
                        colorAdapter.setSelectedIndex(-1);
                    }
                } else if (colorSelectedTab == 1) {
                    if (sc != 0) {
                        // -1 is opaque white, handled as swatch 0 instead of by colour lookup.
                        if (sc == -1) {
                            colorAdapter.setSelectedIndex(0);
                        } else {
                            colorAdapter.selectByColor(sc);
                        }
                    }
                    absorbColorView.setCircleBackgroundColor(strokePickColor);
                    colorSeek.setMax(maxVal);
                    colorSeek.setProgress(sw);
                    seekValue.setText("" + sw);
                    seekTitle.setText(R.string.width);
                    shadowLayout.setVisibility(View.GONE);
                    bgRecycler.setVisibility(View.GONE);
                    colorDisableView.setVisibility(View.VISIBLE);
                    offsetView.setVisibility(View.GONE);
                    if (strokeCustomSet || strokeAbsorbing) {
                        colorAdapter.setSelectedIndex(-1);
                    }

                } else if (colorSelectedTab == 3) {
                    absorbColorView.setCircleBackgroundColor(bgPickColor);
                    colorAdapter.selectByColor(sbc);
                    colorSeek.setMax(255);
                    colorSeek.setProgress(sba);
                    seekValue.setText("" + sba);
                    seekTitle.setText(R.string.font_alpha);
                    shadowLayout.setVisibility(View.GONE);
                    colorDisableView.setVisibility(View.VISIBLE);
                    bgRecycler.setVisibility(View.VISIBLE);
                    offsetView.setVisibility(View.GONE);
                    if (bgCustomSet || bgAbsorbing) {
                        colorAdapter.setSelectedIndex(-1);
                    }
                } else if (colorSelectedTab == 2) {
                    if (ssc != 0) {
                        colorAdapter.selectByColor(ssc);
                    }
                    absorbColorView.setCircleBackgroundColor(shadowPickColor);
                    seekTitle.setText(R.string.editor_text_shadow_seek_title);
                    colorSeek.setMax(maxVal);
                    colorSeek.setProgress(st);
                    seekValue.setText("" + st);
                    shadowLayout.setVisibility(View.VISIBLE);
                    colorDisableView.setVisibility(View.VISIBLE);
                    bgRecycler.setVisibility(View.GONE);
                    offsetView.setVisibility(View.VISIBLE);
                    if (shadowCustomSet || shadowAbsorbing) {
                        colorAdapter.setSelectedIndex(-1);
                    }
                }
                // Only the selected tab's dot stays visible. The others become INVISIBLE, keeping
                // their space so the tab widths do not change.
                int selectIndex = item.index;
                for (ColorTab it : this.colorTabs) {
                    if (it.index == selectIndex) {
                        it.indicatorView.setVisibility(View.VISIBLE);
                    } else {
                        it.indicatorView.setVisibility(View.INVISIBLE);
                    }
                }
                // Each tab view appears once in colorTabs, so the search stops at the first match.
                break;
            }
        }
        // Runs on every selection, including the automatic one while the tabs are built, when
        // pickingColor is still false.
        resetPicker();
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Restores the foreground tint on the icon of the tab being left, mirroring the highlight
     * colour set in onTabSelected.
     */
    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null && typeStyle != IController.TypeStyle.DEFAULT) {
            ImageView iv = (ImageView) view.findViewById(R.id.editor_text_tab_img);
            if (iv != null) {
                iv.setColorFilter(themeForegroundColor);
            }
        }
    }

    /**
     * Stores the 0 to 10 value straight into sx or sy, forwards it, and shows it without the -10
     * offset the shadow seek bars use.
     */
    @Override
    public final void onSeekProgressChanged(TextProgressView progressView, int progress) {
        if (progressView == this.shadowXProgress) {
            this.sx = progress;
            if (this.editorCallback != null) {
                ((PhotoEditorCallback) this.editorCallback).setShadowX(this.sx);
            }
            this.shadowXValue.setText("" + progress);
        } else if (progressView == this.shadowYProgress) {
            this.sy = progress;
            if (this.editorCallback != null) {
                ((PhotoEditorCallback) this.editorCallback).setShadowY(this.sy);
            }
            this.shadowYValue.setText("" + progress);
        }
    }

    /**
     * Builds the font list from a JSON asset off the main thread. "default" is always first,
     * followed by the values of keys font1 to fontN, where N is the number of keys in the object.
     * A null result leaves the adapter's list unchanged.
     */
    public final class FontLoadTask extends AsyncTask<String, String, List<String>> {

        @Override
        public final List<String> doInBackground(String... voids) {
            if (fontAdapter != null) {
                fontNames.clear();
                fontNames.add("default");
                if (assets != null) {
                    String jsonString;
                    // File.separatorChar is '/' on Android, so this opens editor_font/font.json
                    // inside the assets.
                    String systemFilePath = "editor_font" + File.separatorChar + "font" + "." + "json";
                    InputStream open = null;
                    try {
                        open = assets.open(systemFilePath);
                        jsonString = IOUtils.toString(open, "UTF-8");
                        JSONObject jsonObject = JSON.parseObject(jsonString);
                        if (jsonObject != null) {
                            int size = jsonObject.size();
                            // For an object with three keys this reads font1, font2 and font3. A
                            // missing key returns null and is skipped, so keys with other names
                            // only shorten the list.
                            for (int i = 1; i < size + 1; i++) {
                                String item = i + "";
                                String str = jsonObject.getString("font" + item);
                                if (str != null) {
                                    fontNames.add(str);
                                }
                            }
                        }
                    } catch (IOException e) {
                        // On a read error, fontNames keeps only "default" but null is returned, so
                        // onPostExecute leaves the adapter as it was. The finally block still
                        // closes the stream.
                        return null;
                    } finally {
                        // closeQuietly also accepts the null stream left when open fails.
                        IOUtils.closeQuietly(open);
                    }
                }
                // The shared fontNames list itself is returned, not a copy.
                return fontNames;
            }
            return null;
        }

        @Override
        public final void onPostExecute(List<String> o) {
            super.onPostExecute(o);
            if (fontAdapter != null && o != null) {
                fontAdapter.fontPaths.clear();
                fontAdapter.fontPaths.addAll(o);
                fontAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Links a colour tab's index to the custom view TabLayout reports and to the dot shown while
     * that tab is selected.
     */
    public final class ColorTab {
        public int index;
        public View tabView;
        public View indicatorView;

        public ColorTab(int index, View tabView, View indicatorView) {
            this.index = index;
            this.tabView = tabView;
            this.indicatorView = indicatorView;
        }
    }

    /** The style the panel's controls show: colours, alpha, shadow, spacing, alignment, font. */
    public final TextStyle getTextStyle() {
        // Fills a smaller set than collectStyle: sx and sy go to shadowDx and shadowDy, ta to
        // textAlpha, and fontPath may be null. setTextStyle reads back exactly these properties.
        TextStyle style = new TextStyle();
        style.textColor = tc;
        style.strokeColor = sc;
        style.shadowColor = ssc;
        style.textAlpha = ta;
        style.shadowDx = sx;
        style.shadowDy = sy;
        style.letterSpacing = letterSpacing;
        style.lineSpacing = lineSpacingMulti;
        style.alignment = alignment;
        style.fontPath = fontPath;
        return style;
    }

    /** Sets the panel's controls from a style. */
    /** Slides the text panel down out of sight (hide) or back up, over the duration in ms. */
    public final void switchPanel(int duration, boolean hide) {
        // getView is null before onCreateView and after the view is destroyed; the slide is
        // skipped then. Hiding moves the view down by its own height, and showing returns it to
        // offset 0.
        View view = getView();
        if (view != null) {
            view.animate().translationY(hide ? view.getHeight() : 0f).setDuration(duration).start();
        }
    }

    /**
     * Updates only the fields, not the controls, so the shown values change only after they are
     * redrawn. A null fontPath in the style keeps the current one.
     */
    public final void setTextStyle(TextStyle style) {
        tc = style.textColor;
        sc = style.strokeColor;
        ssc = style.shadowColor;
        ta = style.textAlpha;
        sx = (int) style.shadowDx;
        sy = (int) style.shadowDy;
        letterSpacing = (int) style.letterSpacing;
        lineSpacingMulti = (int) style.lineSpacing;
        alignment = style.alignment;
        if (style.fontPath != null) {
            fontPath = style.fontPath;
        }
    }

    /** Shows the style of the text being edited in the panel's controls. */
    public final void bindText(TextStyle style) {
        // A null style is ignored, leaving the current values in place.
        if (style != null) {
            setTextStyle(style);
        }
    }
}

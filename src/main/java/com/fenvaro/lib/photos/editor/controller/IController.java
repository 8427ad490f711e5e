/*
 * Contract between the photo editor screen and its panels: it reports which editing mode and
 * visual style are active, takes canvas sizes and source images, and hands out the layers, views
 * and history the panels work on. Panels reach their behaviour through many getters that all
 * return the activity's nested callback type, and they drive the toolbar through the undo, redo
 * and save flags. Because it extends GalleryActionListener, any implementer must also handle
 * gallery actions alongside the editing calls.
 */
package com.fenvaro.lib.photos.editor.controller;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import app.editor.layer.BackgroundLayer;
import app.editor.layer.CollageLayer;
import app.editor.layer.SingleImageLayer;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import java.util.ArrayList;
import java.util.List;

import app.edit.PresetJob;

import app.bitmap.ElementRegistry;
import app.bitmap.EditState;
import app.bitmap.PooledBitmap;

import app.filter.ColorValue;

import app.gallery.callback.GalleryActionListener;

import editing.EditorSteps;

import pipeline.AnimationInfo;

public interface IController extends GalleryActionListener {

    /**
     * Editing mode returned by getTypeOfEditor; None is a value of its own, separate from the six
     * concrete modes.
     */
    enum TypeOfEditor{
        None,
        Single,
        Collage,
        Free,
        Poster,
        Splicing,
        Cutout
    }
    /**
     * Visual theme returned by getTypeStyle, with DEFAULT as one of only two choices.
     */
    enum TypeStyle{
        DEFAULT,
        WHITE
    }
    TypeOfEditor getTypeOfEditor();

    TypeStyle getTypeStyle();

    void updateSize(int canvasWidth, int canvasHeight);

    void setCanvasSize(int w, int h);

    void setSourceUri(Uri uri);

    ElementRegistry loadImageFromUri(Uri uri);

    void setOverlay(AnimationInfo overlay);

    void refreshView();

    void setSelectedItem(EditState editState);

    BackgroundLayer getPhotoHolder();

    EditorSteps getStickerLayer();

    SingleImageLayer getSplicingHolder();

    BackgroundLayer getBitmapHolder();

    /**
     * Every panel getter from here on returns the same nested callback type, so the interface
     * itself does not say whether they share one instance or return separate ones.
     */
    PhotoEditorActivity.EditorCallbackImpl getPhotoCallback();

    PhotoEditorActivity.EditorCallbackImpl getImageAdjuster();

    PhotoEditorActivity.EditorCallbackImpl getFrameCallback();

    PhotoEditorActivity.EditorCallbackImpl getCutoutCallback();

    PhotoEditorActivity.EditorCallbackImpl getMaskCallback();

    PhotoEditorActivity.EditorCallbackImpl getColorCallback();

    PhotoEditorActivity.EditorCallbackImpl getTextCallback();

    PhotoEditorActivity.EditorCallbackImpl getBorderCallback();

    PhotoEditorActivity.EditorCallbackImpl getStyleCallback();

    PhotoEditorActivity.EditorCallbackImpl getDrawCallback();

    PhotoEditorActivity.EditorCallbackImpl getCollageCallback();

    PhotoEditorActivity.EditorCallbackImpl getTextureCallback();

    PhotoEditorActivity.EditorCallbackImpl getFilterCallback();

    PhotoEditorActivity.EditorCallbackImpl getBackgroundCallback();

    PhotoEditorActivity.EditorCallbackImpl getBrushCallback();

    PhotoEditorActivity.EditorCallbackImpl getShapeCallback();

    PhotoEditorActivity.EditorCallbackImpl getEffectCallback();

    PhotoEditorActivity.EditorCallbackImpl getBlurCallback();

    PhotoEditorActivity.EditorCallbackImpl getEditorCallback();

    EditorSteps getEditorSteps();

    PhotoEditorActivity.EditorCallbackImpl getSelectionHolder();

    /**
     * Redo, undo and save availability are set independently; nothing here ties them to
     * getHistorySteps, so the implementer must keep them in step with the history.
     */
    void setRedoEnabled(boolean enabled);

    void setUndoEnabled(boolean enabled);

    void setSaveEnabled(boolean enabled);

    CropControllerView getCropView();

    PhotoEditorActivity.EditorCallbackImpl getAdjustCallback();

    void showCollageItems(List<PresetJob> jobs);

    /**
     * The aigc flag is passed along as given; the interface attaches no meaning to it.
     */
    void showStickers(List<PooledBitmap> stickers, boolean aigc);

    void showFilters(List<PooledBitmap> bitmap);

    EditorView getEditorView();

    void showFragment(Fragment fragment);

    /**
     * The interface lists no valid values for typeid; the set of accepted ids belongs to the
     * implementer.
     */
    void applyOperation(int typeid, ColorValue DWrapper);

    PhotoEditorActivity.EditorCallbackImpl getBottomBarCallback();

    void clearSelection();

    EditorCurvesView getCurvesView();

    HistorySteps getHistorySteps();

    PhotoEditorActivity.EditorCallbackImpl getLayerCallback();

    /**
     * True where the panels keep no history steps of their own (the multiple-image mode's floating
     * page): Adjust and the background then show no Cancel and OK.
     */
    boolean isHistoryEmpty();

    /**
     * No index range is stated here, so callers must stay within the pages the implementer holds.
     */
    void selectPage(int index);

    /** What the border panel changes: the collage of this editor. */
    app.collage.layer.BorderController getBitmapCache();

    /**
     * Both parameters are raw types, so element types are not checked at compile time and a
     * mismatch only shows up where the implementer casts.
     */
    void restoreItems(List items, ArrayList overlayInfos);
}

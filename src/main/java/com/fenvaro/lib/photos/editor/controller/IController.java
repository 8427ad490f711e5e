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

import editing.ExposureCallbacks;
import editing.PhotoCallback;
import editing.EditorSteps;
import editing.SelectionHolder;

import pipeline.AnimationInfo;

/**
 * Contract through which editor screens reach the shared canvas, layers, history and the
 * per-feature callbacks declared in PhotoEditorActivity. It also receives gallery actions, since
 * it extends GalleryActionListener.
 */
public interface IController extends GalleryActionListener {

    /**
     * Editing mode reported by getTypeOfEditor. None is a value of its own, so a mode can always
     * be returned.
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
     * Visual theme reported by getTypeStyle.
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

    PhotoCallback getPhotoCallback();

    PhotoEditorActivity.ImageAdjuster getImageAdjuster();

    PhotoEditorActivity.FrameCallback getFrameCallback();

    PhotoEditorActivity.CutoutCallback getCutoutCallback();

    PhotoEditorActivity.MaskCallback getMaskCallback();

    PhotoEditorActivity.ColorCallback getColorCallback();

    PhotoEditorActivity.TextCallback getTextCallback();

    PhotoEditorActivity.BorderCallback getBorderCallback();

    PhotoEditorActivity.StyleCallback getStyleCallback();

    PhotoEditorActivity.DrawCallback getDrawCallback();

    PhotoEditorActivity.CollageCallback getCollageCallback();

    PhotoEditorActivity.TextureCallback getTextureCallback();

    PhotoEditorActivity.FilterCallback getFilterCallback();

    PhotoEditorActivity.BackgroundCallback getBackgroundCallback();

    PhotoEditorActivity.BrushCallback getBrushCallback();

    PhotoEditorActivity.ShapeCallback getShapeCallback();

    PhotoEditorActivity.EffectCallback getEffectCallback();

    PhotoEditorActivity.BlurCallback getBlurCallback();

    ExposureCallbacks getEditorCallback();

    EditorSteps getEditorSteps();

    SelectionHolder getSelectionHolder();

    /**
     * Redo, undo and save each have their own toggle, so callers must update each control
     * separately.
     */
    void setRedoEnabled(boolean enabled);

    void setUndoEnabled(boolean enabled);

    void setSaveEnabled(boolean enabled);

    CropControllerView getCropView();

    PhotoEditorActivity.AdjustCallback getAdjustCallback();

    void showCollageItems(List<PresetJob> jobs);

    void showStickers(List<PooledBitmap> stickers, boolean aigc);

    void showFilters(List<PooledBitmap> bitmap);

    EditorView getEditorView();

    void showFragment(Fragment fragment);

    void applyOperation(int typeid, ColorValue DWrapper);

    PhotoEditorActivity.BottomBarCallback getBottomBarCallback();

    void clearSelection();

    EditorCurvesView getCurvesView();

    HistorySteps getHistorySteps();

    PhotoEditorActivity.LayerCallback getLayerCallback();

    /**
     * Pairs with getHistorySteps for checking whether anything has been edited.
     */
    boolean isHistoryEmpty();

    void selectPage(int index);

    /**
     * Both lists are raw types, so element types are not checked at compile time. Callers must
     * pass the element types the implementation reads back.
     */
    void restoreItems(List items, ArrayList overlayInfos);
}

/*
 * Manages the text elements as one layer and turns long presses and taps on the selected text into
 * actions on the hosting PhotoEditorActivity. A long press on a selected text in state 8, or a tap
 * within 300 ms of the previous one, opens the text editor when the text is hit and
 * controller.dirty is false. A slower tap on the same text as last time opens a new
 * TextEditorFragment, while a tap on another text rebinds the current fragment. The activity's
 * fields (lastTappedText, textPanelShown, textFragment) and lastTapTime carry this state between
 * taps.
 */
package app.editor.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.JsonWriter;
import android.view.MotionEvent;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.io.IOException;
import java.util.ArrayList;

import app.collage.layer.EditorLayer;
import app.collage.layer.TextEditPanel;
import app.collage.layer.TransformableItem;
import app.edit.BaseEditView;
import editor.ui.MultipleEditFragment;
import editor.ui.TextEditorFragment;
import app.collage.layer.DrawableSticker.EditorHost;
import pipeline.AnimationInfo;

public final class TextLayer extends BaseElementLayer<TextEditPanel, Void> {
    public TextEditPanel active;
    public boolean longTap = false;
    public boolean editable = true;
    public float startX = 0, startY = 0;
    /**
     * Time of the last tap that found a selected text. It starts at 0, so the first tap never
     * counts as a quick repeat.
     */
    public long lastTapTime;

    public TextLayer(Context context, BaseEditView host) {
        super(context, host);
        locked = true;
    }

    /** The text the font list restyles: the selected one. */
    public final TextEditPanel getTextLayer() {
        return selected;
    }

    /**
     * The selection must not be null, since its state is read directly. Any state other than 8
     * gives null, and the selection is also stored in active.
     */
    public final TextEditPanel getActiveText(){
        active = selected;
        if (active.state != 8) {
            return null;
        }
        return active;
    }

    @Override
    public final void removeElement(TextEditPanel textEditLayer){
        super.removeElement(textEditLayer);
    }

    /**
     * locked becomes the opposite of the argument, and inputBlocked the same value.
     */
    public final void setEditable(boolean editable) {
        if (editable) {
            locked = false;
        } else {
            locked = true;
        }
        inputBlocked = editable;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        return super.onDown(motionEvent);
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        super.onLongPress(motionEvent);
        // active is read after the base handler, so the press acts on whatever selection that
        // handler left.
        active = selected;
        TextEditPanel textEditLayer = active;
        if (textEditLayer != null && (textEditLayer instanceof TextEditPanel)) {
            textEditLayer = active;
            // Checked in order: state 8, a host, the press point inside the text, and
            // controller.dirty false.
            if (textEditLayer.state == 8 && textEditLayer.host != null) {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                textEditLayer = active;
                if (textEditLayer.hitTest(x, y)) {
                    if (!controller.dirty) {
                        TextEditPanel target = active;
                        EditorHost host = target.host;
                        if (host != null) {
                            // The host must be a PhotoEditorActivity, or this cast fails.
                            PhotoEditorActivity activity = (PhotoEditorActivity) host;
                            activity.textClicked = true;
                            activity.openTextEditor(target);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        // State 22 consumes the tap before the base handler runs, leaving the selection and
        // lastTapTime unchanged.
        if (state == 22) {
            return true;
        }

        // active may be null here; it still holds the selection from before the base call.
        int showTextPanel = active != null ? active.state : 0;
        boolean handled = super.onSingleTapUp(motionEvent);
        // The tapped text stays selected (state 8), as a tapped sticker does: a drag moves it, and
        // the text panel's controls and the long press find it.
        active = selected;

        // With nothing selected the method returns early, and lastTapTime is not updated.
        if (active == null) {
            return handled;
        } else {
           // Example: taps at 1000 ms and 1250 ms differ by 250, which is within 300, so longTap
           // is true. Taps at 1000 and 1400 differ by 400, so it is false.
           if(System.currentTimeMillis() - lastTapTime <=300){
               longTap = true;
           }else{
               longTap = false;
           }

            if (active.host != null) {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // Unlike a long press, a tap does not check state 8. Both branches need the tap
                // inside the text and controller.dirty false.
                if (active.hitTest(x, y) && !controller.dirty) {
                    if (longTap) {
                        TextEditPanel target = active;
                        EditorHost host = target.host;
                        if (host != null) {
                            PhotoEditorActivity activity = (PhotoEditorActivity) host;
                            activity.textClicked = true;
                            activity.openTextEditor(target);
                        }
                    } else {
                        TextEditPanel target = active;
                        EditorHost host = target.host;
                        if (host != null) {
                            PhotoEditorActivity activity = (PhotoEditorActivity) host;
                            // A second tap on the same text opens the text editing panel
                            if (target == activity.lastTappedText && !activity.textPanelShown && !activity.textPanelBlocked) {
                                MultipleEditFragment panelFragment = activity.panelFragment;
                                if (panelFragment != null) {
                                    panelFragment.collapse(200, true);
                                }
                                // textFragment is assigned before bindText below reads it back
                                // from the activity. showFragment runs before the text is bound.
                                activity.editingText = target;
                                activity.textClicked = true;
                                activity.setTextControlsVisible(true);
                                TextEditorFragment fragment = new TextEditorFragment();
                                activity.textFragment = fragment;
                                activity.currentFragment = fragment;
                                activity.textPanelShown = true;
                                activity.stickerFragment = fragment;
                                activity.showFragment(fragment);
                                activity.textFragment.bindText(target.getTextData());
                                activity.refreshPanels();
                            } else {
                                // Any other slow tap, including a repeat while the panel is shown
                                // or blocked, hides the text controls and rebinds the existing
                                // fragment, if there is one, to this text.
                                activity.setTextControlsVisible(false);
                                TextEditorFragment textFragment = activity.textFragment;
                                if (textFragment != null) {
                                    activity.stickerFragment = textFragment;
                                    textFragment.bindText(target.getTextData());
                                }
                            }
                            // Recorded after each slow tap on a hit text, so the first tap on a
                            // text only records it. For example, the taps A, B, B open the panel
                            // for B on the third tap.
                            activity.lastTappedText = target;
                        }
                    }
                }
            }
        }
        lastTapTime = System.currentTimeMillis();
        return handled;
    }

    @Override
    public final void serialize(JsonWriter jsonWriter) {
        try {
            // Nothing is written when there are no texts, in the same format StickerLayer uses
            // with Text and TextElement.
            if (elements.size() > 0) {
                jsonWriter.beginObject();
                jsonWriter.name("LAYER");
                jsonWriter.value("Text");
                jsonWriter.name("SHOW_STATE");
                jsonWriter.value(state);
                jsonWriter.name("isShowLayer");
                jsonWriter.value(visible);
                jsonWriter.name("TextElement");
                jsonWriter.beginArray();

                for (TextEditPanel textLayer : elements) {
                    textLayer.serialize(jsonWriter);
                }
                jsonWriter.endArray();
                jsonWriter.endObject();
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final AnimationInfo getSource() {
        return null;
    }

    @Override
    public final void drawContent(Canvas canvas) {
    }

    @Override
    public final boolean transformBounds(float left, float top, float right, float bottom, Matrix matrix, boolean z) {
        // Always returns false, whatever the base call does.
        super.transformBounds(left, top, right, bottom, matrix, z);
        return false;
    }

    @Override
    public final boolean onTapEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final void handleTouch(MotionEvent motionEvent) {
        // Each transformable element gets the event to reset its gesture state, and other element
        // types are skipped.
        ArrayList arrayList = elements;
        if (arrayList != null) {
            for (EditorLayer layer : (ArrayList<EditorLayer>) arrayList) {
                if (layer instanceof TransformableItem) {
                    ((TransformableItem) layer).resetGestureState(motionEvent);
                }
            }
        }
    }

    @Override
    public final int getOrder() {
        // Returns a string resource id as the order value.
        return R.string.fenvaro_text;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Under erasure the cast is unchecked, so the IOException reaches callers unchanged while
        // the compiler treats it as unchecked.
        throw (T) thrown;
    }
}

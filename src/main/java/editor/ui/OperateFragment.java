/*
 * Shows a toolbar of single-image operations for the photo editor. onCreate builds one OperateData
 * per entry of textIds and iconIds. onViewCreated shows those items in a horizontal RecyclerView
 * and registers the fragment as the adapter's click listener. onOperateClick maps the clicked
 * index to an edit of the editor activity's activeStickerView and activeToolEditor: 0 opens a
 * gallery picker, 1 tints the active item's border, 2 and 3 toggle its mirror axes, 4 and 5 rotate
 * it by 5 degrees, and 6 and 7 scale it by 0.05. The editor is reached through the host
 * IController's cutout callback, so clicks do nothing unless the activity is an IController that
 * returns one.
 */
package editor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.layer.ImageItem2;
import app.edit.OperateData;
import app.editor.layer.CollageLayer;
import app.glide.GallerySelectLauncher;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.photos.imageprocs.model.Mirror;

import editor.adapter.OperateAdapter;
import editor.EditorFactory;

import java.util.ArrayList;

public class OperateFragment extends Fragment implements OperateAdapter.OperateClickListener {
    public RecyclerView recyclerView;
    public ArrayList<OperateData> items = new ArrayList<>();
    public OperateAdapter adapter;
    /**
     * Host activity when it implements IController. It is null otherwise, and then every click
     * returns early.
     */
    public IController controller;

    /**
     * Paired by index with iconIds. The onCreate loop reads iconIds[i] for every index of textIds, so
     * iconIds must be at least as long.
     */
    public int textIds[] = {
            R.string.editor_operate_replace,
            R.string.editor_operate_swap,
            R.string.editor_operate_flip_horizontal,
            R.string.editor_operate_flip_vertical,
            R.string.editor_operate_rorate_smooth,
            R.string.editor_operate_rorate_inverse,
            R.string.editor_operate_zoom,
            R.string.editor_operate_zoom_out
    };

    public int iconIds[] = {
            R.mipmap.ic_single_replace,
            R.mipmap.ic_single_swap,
            R.mipmap.ic_single_flip,
            R.mipmap.ic_single_up,
            R.mipmap.ic_single_rotate_2,
            R.mipmap.ic_single_rotate,
            R.mipmap.ic_single_zoom_in,
            R.mipmap.ic_single_zoom_out
    };

    /**
     * While true, onOperateClick ignores every click before touching the editor.
     */
    public boolean isBusy = false;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Object activity = getActivity();
        if (activity instanceof IController) {
            controller = (IController) activity;
        }

        for (int i = 0; i < textIds.length; i++) {
            OperateData data = new OperateData();
            data.name = textIds[i];
            data.icon = iconIds[i];
            // Only the two scaling entries, indices 6 and 7, start with selected set, so
            // reordering textIds changes which entries this flag marks.
            if (i == 6 || i == 7) {
                data.selected = true;
            } else {
                data.selected = false;
            }
            items.add(data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.editor_fragment_operating, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        recyclerView = view.findViewById(R.id.editor_operate_listView);
        adapter = new OperateAdapter(getActivity(), items);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The adapter reports clicks through this listener, and they reach onOperateClick.
        adapter.listener = this;

    }

    @Override
    public void onOperateClick(int i) {
        if (isBusy) {
            return;
        }
        if (controller == null) {
            return;
        }
        // Every operation acts on the PhotoEditorActivity behind the controller's cutout callback.
        // A null callback ends the click with no effect.
        PhotoEditorActivity.CutoutCallback callback = controller.getCutoutCallback();
        if (callback == null) {
            return;
        }
        PhotoEditorActivity editorActivity = callback.outer;

        if (i == 0) {
            // The flag is raised before the picker is launched with request 4. It stays raised
            // even when no factory or launcher is available.
            editorActivity.isPickingImage = true;
            EditorFactory editorFactory = androidx.activity.AppInstances.editorFactory();
            if (editorFactory != null) {
                GallerySelectLauncher launcher = editorFactory.getGallerySelectLauncher();
                if (launcher != null) {
                    launcher.launch(editorActivity, null, 4);
                }
            }
        } else if (i == 1) {
            if (editorActivity.activeStickerView == null) {
                return;
            }
            // Index 1 recolours the active item's border and redraws it. It then sets isDefault on
            // the active layer when there is one.
            int borderColor = editorActivity.getResources().getColor(R.color.editor_color_bolder_swap);
            ImageItem2 item = editorActivity.activeStickerView;
            item.borderColor = borderColor;
            item.invalidateEditor();

            CollageLayer collageLayer = editorActivity.activeToolEditor;
            if (collageLayer != null) {
                collageLayer.isDefault = true;
            }
        } else if (i == 2) {
            // The horizontal flip toggles the horizontal axis and keeps the vertical one: NONE and
            // HORIZONTAL swap, and VERTICAL and BOTH swap. The current value is read from the
            // sticker view but written through the tool editor, so both must be present.
            if (editorActivity.activeStickerView != null && editorActivity.activeToolEditor != null) {
                Mirror mirror = editorActivity.activeStickerView.mirror;
                if (mirror == Mirror.VERTICAL) {
                    editorActivity.activeToolEditor.setMirror(Mirror.BOTH);
                } else if (mirror == Mirror.HORIZONTAL) {
                    editorActivity.activeToolEditor.setMirror(Mirror.NONE);
                } else if (mirror == Mirror.BOTH) {
                    editorActivity.activeToolEditor.setMirror(Mirror.VERTICAL);
                } else if (mirror == Mirror.NONE) {
                    editorActivity.activeToolEditor.setMirror(Mirror.HORIZONTAL);
                }
            }
        } else if (i == 3) {
            // The vertical flip toggles the vertical axis in the same way: NONE and VERTICAL swap,
            // and HORIZONTAL and BOTH swap.
            if (editorActivity.activeStickerView != null && editorActivity.activeToolEditor != null) {
                Mirror mirror = editorActivity.activeStickerView.mirror;
                if (mirror == Mirror.HORIZONTAL) {
                    editorActivity.activeToolEditor.setMirror(Mirror.BOTH);
                } else if (mirror == Mirror.VERTICAL) {
                    editorActivity.activeToolEditor.setMirror(Mirror.NONE);
                } else if (mirror == Mirror.BOTH) {
                    editorActivity.activeToolEditor.setMirror(Mirror.HORIZONTAL);
                } else if (mirror == Mirror.NONE) {
                    editorActivity.activeToolEditor.setMirror(Mirror.VERTICAL);
                }
            }
        } else if (i == 4) {
            if (editorActivity.activeStickerView != null) {
                // rotation / 5 is 0 only when rotation is 0. In that case lastSliderValue is
                // advanced by 5 from its stored value; otherwise it becomes rotation + 5. Only the
                // rotation is reduced mod 360: rotation 357 gives 362 and then 2, while
                // lastSliderValue keeps 362.
                float quotient = editorActivity.activeStickerView.rotation / 5;
                if (quotient == 0) {
                    editorActivity.lastSliderValue += 5;
                } else {
                    editorActivity.lastSliderValue = editorActivity.activeStickerView.rotation + 5;
                }
                editorActivity.activeStickerView.changed = true;
                editorActivity.activeStickerView.rotation = editorActivity.lastSliderValue % 360.0f;
                editorActivity.activeStickerView.invalidateEditor();
            }
        } else if (i == 5) {
            if (editorActivity.activeStickerView != null) {
                // This follows the same rule with -5. Java's % keeps the sign, so rotation 3 gives
                // -2, not 358.
                float quotient = editorActivity.activeStickerView.rotation / 5;
                if (quotient == 0) {
                    editorActivity.lastSliderValue -= 5;
                } else {
                    editorActivity.lastSliderValue = editorActivity.activeStickerView.rotation - 5;
                }
                editorActivity.activeStickerView.changed = true;
                editorActivity.activeStickerView.rotation = editorActivity.lastSliderValue % 360.0f;
                editorActivity.activeStickerView.invalidateEditor();
            }
        } else if (i == 6) {//放大
            if (editorActivity.activeStickerView != null) {
                // Both axes grow by 0.05. The clamp to 3.0, the refit and the redraw run only when
                // both axes are at least 0.5 after the step. For example, scaleX 2.98 becomes
                // 3.03, is clamped to 3.0, and showZoomLimit shows the maximum message.
                editorActivity.activeStickerView.scaleX = editorActivity.activeStickerView.scaleX + 0.05f;
                editorActivity.activeStickerView.scaleY = editorActivity.activeStickerView.scaleY + 0.05f;

                if (editorActivity.activeStickerView.scaleX >= 0.5f && editorActivity.activeStickerView.scaleY >= 0.5f) {
                    if (editorActivity.activeStickerView.scaleX >= 3.0f) {
                        editorActivity.activeStickerView.scaleX = 3.0f;
                    }
                    if (editorActivity.activeStickerView.scaleY >= 3.0f) {
                        editorActivity.activeStickerView.scaleY = 3.0f;
                    }
                    editorActivity.activeStickerView.fitBitmap();
                    editorActivity.activeStickerView.invalidateEditor();
                }
                showZoomLimit(editorActivity.activeStickerView.scaleX);
            }
        } else if (i == 7) {//缩小
            if (editorActivity.activeStickerView != null) {
                // Both axes shrink by 0.05. A floor of 0.5 applies only when both are at most 3.0
                // after the step: 0.52 becomes 0.47, is raised to 0.5, and the minimum message
                // appears.
                editorActivity.activeStickerView.scaleX = editorActivity.activeStickerView.scaleX - 0.05f;
                editorActivity.activeStickerView.scaleY = editorActivity.activeStickerView.scaleY - 0.05f;

                if (editorActivity.activeStickerView.scaleX <= 3.0f && editorActivity.activeStickerView.scaleY <= 3.0f) {
                    if (editorActivity.activeStickerView.scaleX <= 0.5f) {
                        editorActivity.activeStickerView.scaleX = 0.5f;
                    }
                    if (editorActivity.activeStickerView.scaleY <= 0.5f) {
                        editorActivity.activeStickerView.scaleY = 0.5f;
                    }
                    editorActivity.activeStickerView.fitBitmap();
                    editorActivity.activeStickerView.invalidateEditor();
                }
            }
            // This call runs even without an active item. It then passes 0, which shows the
            // minimum-zoom message.
            showZoomLimit(editorActivity.activeStickerView == null ? 0 : editorActivity.activeStickerView.scaleX);
        }
    }

    /**
     * A toast appears only at a limit: scaleX at or above 3.0 gives the maximum message, and at or
     * below 0.5 the minimum one. scaleY is not checked.
     */
    public void showZoomLimit(float scaleX) {
        if (scaleX >= 3.0f) {
            Toast.makeText(getActivity(),
                    R.string.editor_operate_zoom_in_max, Toast.LENGTH_SHORT).show();
        } else if (scaleX <= 0.5f) {
            Toast.makeText(getActivity(),
                    R.string.editor_operate_zoom_out_min, Toast.LENGTH_SHORT).show();
        }
    }

}

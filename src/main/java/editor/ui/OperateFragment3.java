/*
 * Provides the single-image operations bar of the photo editor, a horizontal list of replace,
 * swap, flip, rotate and zoom actions. Each action works on the editor's currently selected
 * overlay layer. onCreate builds the item list from two parallel resource arrays, and
 * onViewCreated binds that list to a RecyclerView. onOperateClick maps a tapped position back to
 * an action index and works on the PhotoEditorActivity reached through the IController bottom-bar
 * callback. layoutSize decides whether the swap item is listed and also how positions are
 * re-mapped, so both places must agree.
 */
package editor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import app.edit.OperateData;
import app.collage.layer.FreeTransformController;
import editor.EditorFactory;
import app.editor.layer.PosterLayer;
import app.glide.GallerySelectLauncher;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.photos.imageprocs.model.Mirror;
import editor.adapter.OperateAdapter;

import java.util.ArrayList;

public class OperateFragment3 extends Fragment implements OperateAdapter.OperateClickListener {
    public RecyclerView operateList;
    public OperateAdapter operateAdapter;
    public IController controller;
    public ArrayList<OperateData> operateItems = new ArrayList<>();
    /**
     * Parallel to operateIcons: index i of each array describes the same action. onOperateClick
     * branches on these indices, from 0 for replace through 7 for zoom out, so reordering either
     * array changes which action a tap runs.
     */
    public int[] operateLabels = {R.string.editor_operate_replace, R.string.editor_operate_swap, R.string.editor_operate_flip_horizontal, R.string.editor_operate_flip_vertical, R.string.editor_operate_rorate_smooth, R.string.editor_operate_rorate_inverse, R.string.editor_operate_zoom, R.string.editor_operate_zoom_out};
    public int[] operateIcons = {R.mipmap.ic_single_replace, R.mipmap.ic_single_swap, R.mipmap.ic_single_flip, R.mipmap.ic_single_up, R.mipmap.ic_single_rotate_2, R.mipmap.ic_single_rotate, R.mipmap.ic_single_zoom_in, R.mipmap.ic_single_zoom_out};
    /**
     * Read from the "layoutSize" argument. It stays 0 when the fragment has no arguments, and in
     * that case the swap item is kept.
     */
    public int layoutSize = 0;
    /**
     * While this is true, onOperateClick returns at once and ignores every tap.
     */
    public boolean busy = false;
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // When the host activity is not an IController, controller stays null and every tap does
        // nothing.
        if (activity instanceof IController) {
            controller = (IController) activity;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            layoutSize = bundle.getInt("layoutSize");
        }
        for (int i = 0; i < operateLabels.length; i++) {
            OperateData operate = new OperateData();
            operate.name = operateLabels[i];
            operate.icon = operateIcons[i];
            // Only the zoom in and zoom out entries, indices 6 and 7, start out marked selected.
            if (i == 6 || i == 7) {
                operate.selected = true;
            } else {
                operate.selected = false;
            }
            // with a single image there is nothing to swap with
            if (layoutSize == 1 && i == 1) {
                continue;
            }
            operateItems.add(operate);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.editor_fragment_operating, container, false);
        return view;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        operateList = view.findViewById(R.id.editor_operate_listView);
        operateAdapter = new OperateAdapter(getActivity(), operateItems);
        getContext();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        operateList.setLayoutManager(mLayoutManager);
        operateList.setAdapter(operateAdapter);
        operateAdapter.listener = this;
    }

    @Override
    public final void onOperateClick(int position) {
        if (busy) return;
        // the swap item is hidden for a single image, so later positions shift by one
        if (layoutSize == 1 && position >= 1) {
            // Example: with layoutSize 1, adapter position 1 is the horizontal flip, so it becomes
            // action 2, and position 6 becomes action 7 (zoom out). Position 0 (replace) is left
            // alone.
            position = position +1;
        }
        if (controller != null) {
            // The callback is cast to the activity's BottomBarCallback to reach its activity
            // field. A null callback ends the tap without any action.
            PhotoEditorActivity.BottomBarCallback callback = (PhotoEditorActivity.BottomBarCallback) controller.getBottomBarCallback();
            if (callback != null) {
                if (position == 0) {
                    // The flag is raised on the activity before the gallery picker is launched
                    // with 10 as its last argument. If the factory or launcher is missing, the tap
                    // stops after the flag is set.
                    callback.activity.isReplace = true;
                    EditorFactory factory = androidx.activity.AppInstances.editorFactory();
                    if (factory != null) {
                        GallerySelectLauncher launcher = factory.getGallerySelectLauncher();
                        if (launcher != null) {
                            launcher.launch(callback.activity, null, 10);
                        }
                    }
                } else if (position == 1) {
                    PhotoEditorActivity activity = callback.activity;
                    if (activity.overlayItem != null) {
                        // Recolours the selected layer's border with the swap colour, redraws it
                        // and sets pendingSwap on borderTask when that exists. Without a selected
                        // layer nothing changes.
                        int color = activity.getResources().getColor(R.color.editor_color_bolder_swap);
                        FreeTransformController layer = callback.activity.overlayItem;
                        layer.borderColor = color;
                        layer.invalidateView();
                        PosterLayer transformController = callback.activity.borderTask;
                        if (transformController != null) {
                            transformController.pendingSwap = true;
                        }
                    }
                } else if (position == 2) {
                    PhotoEditorActivity activity = callback.activity;
                    // Toggles the horizontal part of the mirror state: NONE and HORIZONTAL turn
                    // into each other, as do VERTICAL and BOTH. The state is read from overlayItem
                    // but written through borderTask. With no selected layer, mirror is null and
                    // no branch runs.
                    Mirror mirror = activity.overlayItem != null ? activity.overlayItem.mirror : null;
                    if (mirror == Mirror.VERTICAL) {
                        activity.borderTask.setMirror(Mirror.BOTH);
                    } else if (mirror == Mirror.HORIZONTAL) {
                        activity.borderTask.setMirror(Mirror.NONE);
                    } else if (mirror == Mirror.BOTH) {
                        activity.borderTask.setMirror(Mirror.VERTICAL);
                    } else if (mirror == Mirror.NONE) {
                        activity.borderTask.setMirror(Mirror.HORIZONTAL);
                    }
                } else if (position == 3) {
                    PhotoEditorActivity activity = callback.activity;
                    // The same toggle on the vertical part: NONE and VERTICAL turn into each
                    // other, as do HORIZONTAL and BOTH.
                    Mirror mirror = activity.overlayItem != null ? activity.overlayItem.mirror : null;
                    if (mirror == Mirror.HORIZONTAL) {
                        activity.borderTask.setMirror(Mirror.BOTH);
                    } else if (mirror == Mirror.VERTICAL) {
                        activity.borderTask.setMirror(Mirror.NONE);
                    } else if (mirror == Mirror.BOTH) {
                        activity.borderTask.setMirror(Mirror.HORIZONTAL);
                    } else if (mirror == Mirror.NONE) {
                        activity.borderTask.setMirror(Mirror.VERTICAL);
                    }
                } else if (position == 4) {
                    PhotoEditorActivity activity = callback.activity;
                    FreeTransformController layer = activity.overlayItem;
                    if (layer != null) {
                        float rotation = layer.rotation;
                        // The test holds for any non-zero rotation, so the stored angle is reset
                        // to the layer's angle. At 0 the previously stored angle is kept. Example:
                        // a rotation of 30 makes rotateAngle 30, and then 35 after the step.
                        if (rotation / 5.0F != 0.0F) {
                            activity.rotateAngle = rotation;
                        }
                        float angle = activity.rotateAngle += 5.0F;
                        layer.dirty = true;
                        // Example: 355 plus 5 leaves rotateAngle at 360 but sets the layer to 0.
                        // The next tap then sees rotation 0, keeps 360, and sets the layer to 5.
                        layer.rotation = angle % 360.0F;
                        layer.invalidateView();
                    }
                } else if (position == 5) {
                    PhotoEditorActivity activity = callback.activity;
                    FreeTransformController layer = activity.overlayItem;
                    if (layer != null) {
                        float rotation = layer.rotation;
                        if (rotation / 5.0F != 0.0F) {
                            activity.rotateAngle = rotation;
                        }
                        // A counter-clockwise step of 5 degrees. Java's remainder keeps the sign,
                        // so -5 stays -5 rather than wrapping to 355.
                        float angle = activity.rotateAngle -= 5.0F;
                        layer.dirty = true;
                        layer.rotation = angle % 360.0F;
                        layer.invalidateView();
                    }
                } else if (position == 6) {
                    float scale = 0.0F;
                    FreeTransformController layer = callback.activity.overlayItem;
                    if (layer != null) {
                        // Both axes grow by 0.05. Clamping and redrawing happen only when both are
                        // at least 0.5; otherwise the raised values are stored without refreshing
                        // the matrix. Example: 2.98 becomes 3.03, is clamped to 3.0, and the
                        // maximum toast follows.
                        float scaleX = layer.scaleX + 0.05F;
                        layer.scaleX = scaleX;
                        float scaleY = layer.scaleY + 0.05F;
                        layer.scaleY = scaleY;
                        if (scaleX >= 0.5F && scaleY >= 0.5F) {
                            if (scaleX >= 3.0F) {
                                layer.scaleX = 3.0F;
                            }
                            if (scaleY >= 3.0F) {
                                layer.scaleY = 3.0F;
                            }
                            layer.updateMatrix(true);
                            layer.invalidateView();
                        }
                        scale = layer.scaleX;
                        showScaleLimitToast(scale);
                    }
                } else if (position == 7) {
                    float scale = 0.0F;
                    FreeTransformController layer = callback.activity.overlayItem;
                    if (layer != null) {
                        float scaleX = layer.scaleX - 0.05F;
                        layer.scaleX = scaleX;
                        float scaleY = layer.scaleY - 0.05F;
                        layer.scaleY = scaleY;
                        // Mirrors zoom in: both axes shrink by 0.05, and they are clamped at 0.5
                        // and redrawn only when neither exceeds 3.0. Example: 0.52 becomes 0.47,
                        // is clamped to 0.5, and the minimum toast shows.
                        if (scaleX <= 3.0F && scaleY <= 3.0F) {
                            if (scaleX <= 0.5F) {
                                layer.scaleX = 0.5F;
                            }
                            if (scaleY <= 0.5F) {
                                layer.scaleY = 0.5F;
                            }
                            layer.updateMatrix(true);
                            layer.invalidateView();
                        }
                        scale = layer.scaleX;
                    }
                    // This call sits outside the null check, so with no selected layer scale stays
                    // 0 and the minimum toast appears.
                    showScaleLimitToast(scale);
                }
            }
        }
    }

    /**
     * The bounds match the 0.5 and 3.0 clamps above, and any value strictly between them shows
     * nothing. Only the value passed in is checked, and both callers pass scaleX.
     */
    public final void showScaleLimitToast(float scale) {
        if (scale >= 3.0F) {
            Toast.makeText(getActivity(), R.string.editor_operate_zoom_in_max, Toast.LENGTH_SHORT).show();
        } else if (scale <= 0.5F) {
            Toast.makeText(getActivity(), R.string.editor_operate_zoom_out_min, Toast.LENGTH_SHORT).show();
        }
    }
}

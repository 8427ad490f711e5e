/*
 * Offers a horizontal strip of operations on the selected collage cell: replace, swap, two flips,
 * 5° rotation steps, and zooming in and out. onCreate builds the item list from two parallel
 * resource arrays, dropping swap when layoutSize is 1 and keeping only the first four entries when
 * templates are off. onOperateClick maps the tapped adapter position back to its index in those
 * arrays and acts on the activity reached through the controller's FilterCallback. Most operations
 * edit the activity's pendingCutout and call notifyChanged, while the flips go through
 * splicingEditor2.setMirror.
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

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.photos.imageprocs.model.Mirror;

import app.edit.OperateData;
import app.glide.GallerySelectLauncher;
import editor.adapter.OperateAdapter;
import editor.EditorFactory;

import java.util.ArrayList;

public class OperateFragment2 extends Fragment implements OperateAdapter.OperateClickListener {
    public IController controller;
    public RecyclerView recyclerView;
    public OperateAdapter adapter;

    public ArrayList<OperateData> items = new ArrayList<>();
    /**
     * Parallel to operateIcons: index i in both arrays is one operation, and the position numbers
     * 0 to 7 in onOperateClick follow this order, so reordering either array changes which action
     * a tap runs.
     */
    public int[] operateLabels = new int[]{R.string.editor_operate_replace, R.string.editor_operate_swap, R.string.editor_operate_flip_horizontal,
            R.string.editor_operate_flip_vertical, R.string.editor_operate_rorate_smooth, R.string.editor_operate_rorate_inverse,
            R.string.editor_operate_zoom, R.string.editor_operate_zoom_out};
    public int[] operateIcons = new int[]{R.mipmap.ic_single_replace, R.mipmap.ic_single_swap, R.mipmap.ic_single_flip,
            R.mipmap.ic_single_up, R.mipmap.ic_single_rotate_2, R.mipmap.ic_single_rotate, R.mipmap.ic_single_zoom_in,
            R.mipmap.ic_single_zoom_out};

    public int layoutSize = 0;
    /**
     * When false, only indices 0 to 3 (replace, swap and the flips) are listed, and the rotation
     * and zoom items are left out.
     */
    public boolean useTemplates = false;//是否使用模板界面
    /**
     * While true, onOperateClick returns at once and the tap is dropped.
     */
    public boolean inputLocked = false;//为true时忽略点击

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof IController) {
            controller = (IController) activity;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            layoutSize = bundle.getInt("layoutSize");
            useTemplates = bundle.getBoolean("isUseTemplates");
        }
        for (int i = 0; i < operateLabels.length; i++) {
            // A single-cell layout leaves out the swap item at index 1, and onOperateClick adds
            // one to positions from 1 up to match.
            if (layoutSize == 1 && i == 1) {
                continue;
            }
            OperateData data = new OperateData();
            data.name = operateLabels[i];
            data.icon = operateIcons[i];
            // Only the two zoom items start selected.
            if (i == 6 || i == 7) {
                data.selected = true;
            } else {
                data.selected = false;
            }
            if (!useTemplates) {
                if (i <= 3) {
                    items.add(data);
                }
            } else {
                items.add(data);
            }
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_operating, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.editor_operate_listView);
        adapter = new OperateAdapter(getActivity(), items);
        getContext();
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.listener = this;
    }


    @Override
    public final void onOperateClick(int position) {

        if (inputLocked) return;
        // With layoutSize 1 and no templates the list holds replace, flip horizontal and flip
        // vertical, so positions 0, 1 and 2 become 0, 2 and 3 here.
        if (layoutSize == 1) {  //layoutSize为1时跳过交换项
            if (position >= 1) {
                position++;
            }
        }
        //位图操作
        if (controller != null) {
            PhotoEditorActivity.FilterCallback callback = controller.getFilterCallback();
            if (callback != null) {
                if (position == 0) {//替换

                    // The activity's isPickingImage flag is set before the gallery is opened with
                    // request code 11.
                    callback.activity.isPickingImage = true;
                    EditorFactory factory = androidx.activity.AppInstances.editorFactory();
                    if (factory != null) {
                        GallerySelectLauncher launcher = factory.getGallerySelectLauncher();
                        if (launcher != null) {
                            launcher.launch(callback.activity, null, 11);
                        }
                    }
                } else if (position == 1) {//交换
                    if (callback.activity.pendingCutout != null) {
                        // Marks the selected cell with the swap border colour and redraws it, then
                        // sets canSwap on splicingEditor2 when that editor exists; with no
                        // selected cell nothing happens.
                        int swapColor = callback.activity.getResources().getColor(R.color.editor_color_bolder_swap);
                        callback.activity.pendingCutout.borderColor = swapColor;
                        callback.activity.pendingCutout.notifyChanged();
                        if (callback.activity.splicingEditor2 != null) {
                            callback.activity.splicingEditor2.canSwap = true;
                        }
                    }
                } else if (position == 2) {//水平镜像
                    // Toggles the horizontal part of the mirror: NONE becomes HORIZONTAL,
                    // HORIZONTAL becomes NONE, VERTICAL becomes BOTH and BOTH becomes VERTICAL.
                    // Both objects must exist, since the mirror is read from the cell but the new
                    // value goes to the editor.
                    if (callback.activity.pendingCutout == null || callback.activity.splicingEditor2 == null) return;
                    if (callback.activity.pendingCutout.mirror == Mirror.VERTICAL) {//垂直镜像
                        callback.activity.splicingEditor2.setMirror(Mirror.BOTH);
                    } else if (callback.activity.pendingCutout.mirror == Mirror.HORIZONTAL) {//水平镜像
                        callback.activity.splicingEditor2.setMirror(Mirror.NONE);
                    } else if (callback.activity.pendingCutout.mirror == Mirror.BOTH) {//同时垂直和水平镜像
                        callback.activity.splicingEditor2.setMirror(Mirror.VERTICAL);
                    } else if (callback.activity.pendingCutout.mirror == Mirror.NONE) {//无镜像
                        callback.activity.splicingEditor2.setMirror(Mirror.HORIZONTAL);
                    }
                } else if (position == 3) {//垂直镜像
                    // The same toggle on the vertical part: NONE and VERTICAL trade places, and so
                    // do HORIZONTAL and BOTH.
                    if (callback.activity.pendingCutout == null || callback.activity.splicingEditor2 == null) return;
                    if (callback.activity.pendingCutout.mirror == Mirror.HORIZONTAL) {//水平镜像
                        callback.activity.splicingEditor2.setMirror(Mirror.BOTH);
                    } else if (callback.activity.pendingCutout.mirror == Mirror.VERTICAL) {//垂直镜像
                        callback.activity.splicingEditor2.setMirror(Mirror.NONE);
                    } else if (callback.activity.pendingCutout.mirror == Mirror.BOTH) {//同时垂直和水平镜像
                        callback.activity.splicingEditor2.setMirror(Mirror.HORIZONTAL);
                    } else if (callback.activity.pendingCutout.mirror == Mirror.NONE) {//无镜像
                        callback.activity.splicingEditor2.setMirror(Mirror.VERTICAL);
                    }
                } else if (position == 4) {//旋转 +5°
                    if (callback.activity.pendingCutout != null) {
                        // The rotation base is the cell's own degree unless degree / 5 is zero, as
                        // for a degree of 0, in which case lastSliderValue carries over from
                        // earlier taps. For example, degree 355 gives 360, and 360 % 360 stores 0;
                        // the next tap sees degree 0, keeps lastSliderValue at 360 and stores 365
                        // % 360 = 5.
                        if (callback.activity.pendingCutout.degree / 5 != 0) {
                            callback.activity.lastSliderValue = callback.activity.pendingCutout.degree;
                        }
                        callback.activity.lastSliderValue += 5;
                        callback.activity.pendingCutout.transformed = true;
                        callback.activity.pendingCutout.degree = callback.activity.lastSliderValue % 360;
                        callback.activity.pendingCutout.notifyChanged();
                    }
                } else if (position == 5) {//旋转 -5°
                    if (callback.activity.pendingCutout != null) {
                        if (callback.activity.pendingCutout.degree / 5 != 0) {
                            callback.activity.lastSliderValue = callback.activity.pendingCutout.degree;
                        }
                        callback.activity.lastSliderValue -= 5;
                        callback.activity.pendingCutout.transformed = true;
                        // Java's % keeps the sign of the left operand, so stepping down from a
                        // lastSliderValue of 0 stores -5, not 355.
                        callback.activity.pendingCutout.degree = callback.activity.lastSliderValue % 360;
                        callback.activity.pendingCutout.notifyChanged();
                    }
                } else if (position == 6) { //放大
                    float currentScale = 0;
                    if (callback.activity.pendingCutout != null) {
                        // Both axes grow by 0.05 per tap. The cap at 3 and the relayout run only
                        // when both axes are at least 0.5, so a cell below 0.5 grows without
                        // layout(true). For example, 2.98 becomes 3.03, is capped to 3 and then
                        // shows the maximum toast.
                        callback.activity.pendingCutout.scaleX += 0.05f;
                        callback.activity.pendingCutout.scaleY += 0.05f;
                        if (callback.activity.pendingCutout.scaleX >= 0.5f && callback.activity.pendingCutout.scaleY >= 0.5f) {
                            if (callback.activity.pendingCutout.scaleX >= 3) {
                                callback.activity.pendingCutout.scaleX = 3;
                            }
                            if (callback.activity.pendingCutout.scaleY >= 3) {
                                callback.activity.pendingCutout.scaleY = 3;
                            }
                            callback.activity.pendingCutout.layout(true);
                            callback.activity.pendingCutout.notifyChanged();
                        }
                        currentScale = callback.activity.pendingCutout.scaleX;
                        showZoomToast(currentScale);
                    }
                } else if (position == 7) { //缩小
                    float currentScale = 0;
                    if (callback.activity.pendingCutout != null) {
                        // Both axes shrink by 0.05, and the floor of 0.5 and the relayout apply
                        // only while both axes are at most 3. For example, 0.52 becomes 0.47, is
                        // raised to 0.5 and shows the minimum toast.
                        callback.activity.pendingCutout.scaleX -= 0.05f;
                        callback.activity.pendingCutout.scaleY -= 0.05f;
                        if (callback.activity.pendingCutout.scaleX <= 3 && callback.activity.pendingCutout.scaleY <= 3) {
                            if (callback.activity.pendingCutout.scaleX <= 0.5f) {
                                callback.activity.pendingCutout.scaleX = 0.5f;
                            }
                            if (callback.activity.pendingCutout.scaleY <= 0.5f) {
                                callback.activity.pendingCutout.scaleY = 0.5f;
                            }
                            callback.activity.pendingCutout.layout(true);
                            callback.activity.pendingCutout.notifyChanged();
                        }
                        currentScale = callback.activity.pendingCutout.scaleX;
                    }
                    showZoomToast(currentScale);
                }
            }
        }
    }

    /**
     * Only the scale passed in is checked: 3 or above shows the maximum toast, 0.5 or below shows
     * the minimum toast, and anything strictly in between shows nothing.
     */
    public final void showZoomToast(float currentScale) {
        if (currentScale>=3){
            Toast.makeText(getActivity(), R.string.editor_operate_zoom_in_max,Toast.LENGTH_SHORT).show();
        }else if (currentScale<=0.5f){
            Toast.makeText(getActivity(), R.string.editor_operate_zoom_out_min,Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Shows a horizontal row of seven operations for the image layer held in the host activity's
 * cropItem: replace, two mirror toggles, two fixed-step rotations and two fixed-step zooms.
 * onCreate builds the item list from the parallel label and icon arrays and takes the host as its
 * IController. onViewCreated wires the list to an OperateAdapter that reports taps back here by
 * position. onOperateClick maps each position to one action, and every action is skipped when the
 * controller, its background callback or cropItem is missing.
 */
package editor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import editor.EditorFactory;
import app.collage.layer.MirrorImageLayer;
import editor.adapter.OperateAdapter;

import java.util.ArrayList;

public class FreeOperatingFragment extends Fragment implements OperateAdapter.OperateClickListener {
    public RecyclerView operateList;
    /**
     * Raw list of OperateData built once in onCreate, one entry per label, in the same order that
     * click positions are matched below.
     */
    public ArrayList operateItems = new ArrayList();
    /**
     * Parallel to iconIds: entry i of each forms operation item i, and its index is the position
     * onOperateClick receives, so reordering either array without the branches changes what a tap
     * does.
     */
    public int[] labelIds = {
            R.string.editor_operate_replace,
            R.string.editor_operate_flip_horizontal,
            R.string.editor_operate_flip_vertical,
            R.string.editor_operate_rorate_smooth,
            R.string.editor_operate_rorate_inverse,
            R.string.editor_operate_zoom,
            R.string.editor_operate_zoom_out
    };
    public int[] iconIds = {
            R.mipmap.ic_single_replace,
            R.mipmap.ic_single_flip,
            R.mipmap.ic_single_up,
            R.mipmap.ic_single_rotate_2,
            R.mipmap.ic_single_rotate,
            R.mipmap.ic_single_zoom_in,
            R.mipmap.ic_single_zoom_out
    };
    public OperateAdapter operateAdapter;
    public IController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof IController) {
            controller = (IController) activity;
        }

        // The loop bound comes from labelIds, so iconIds must be at least as long.
        for (int i = 0; i < labelIds.length; i++) {
            OperateData operateData = new OperateData();
            operateData.name = labelIds[i];
            operateData.icon = iconIds[i];
            // Only the two zoom entries, indices 5 and 6, start selected; every other item starts
            // unselected.
            if (i == 5 || i == 6) {
                operateData.selected = true;
            } else {
                operateData.selected = false;
            }
            operateItems.add(operateData);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_free_operating, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        operateList = view.findViewById(R.id.editor_operate_listView);

        operateAdapter = new OperateAdapter(getActivity(), operateItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation lays the seven operations out in one scrolling row.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        operateList.setLayoutManager(layoutManager);
        operateList.setAdapter(operateAdapter);
        // Taps on an item arrive at onOperateClick with its index in operateItems.
        operateAdapter.listener = this;
    }

    @Override
    public void onOperateClick(int position) {
        // With a host that is not an IController, or a null background callback, a tap does
        // nothing.
        if (controller != null) {
            Object callback = controller.getBackgroundCallback();
            if (callback != null) {
                // The background callback is an inner object of the hosting editor activity.
                PhotoEditorActivity activity = (PhotoEditorActivity) controller;
                // Replace opens the gallery picker only when there is a cropItem and both the
                // factory and its launcher exist; the other arguments are passed as given.
                if (position == 0) {
                    if (activity.cropItem != null) {
                        EditorFactory factory = androidx.activity.AppInstances.editorFactory();
                        if (factory != null) {
                            GallerySelectLauncher launcher = factory.getGallerySelectLauncher();
                            if (launcher != null) {
                                launcher.launch(activity, null, 8);
                            }
                        }
                    }
                } else if (position == 1) {
                    // Toggles only the horizontal component: NONE and HORIZONTAL swap, VERTICAL
                    // and BOTH swap, so two taps restore the start.
                    MirrorImageLayer item = activity.cropItem;
                    if (item != null) {
                        if (item.mirror == Mirror.VERTICAL) {
                            item.setMirror(Mirror.BOTH);
                        } else if (item.mirror == Mirror.HORIZONTAL) {
                            item.setMirror(Mirror.NONE);
                        } else if (item.mirror == Mirror.BOTH) {
                            item.setMirror(Mirror.VERTICAL);
                        } else if (item.mirror == Mirror.NONE) {
                            item.setMirror(Mirror.HORIZONTAL);
                        }
                    }
                } else if (position == 2) {
                    // Same toggle on the vertical component: NONE and VERTICAL swap, HORIZONTAL
                    // and BOTH swap.
                    MirrorImageLayer item = activity.cropItem;
                    if (item != null) {
                        if (item.mirror == Mirror.HORIZONTAL) {
                            item.setMirror(Mirror.BOTH);
                        } else if (item.mirror == Mirror.VERTICAL) {
                            item.setMirror(Mirror.NONE);
                        } else if (item.mirror == Mirror.BOTH) {
                            item.setMirror(Mirror.HORIZONTAL);
                        } else if (item.mirror == Mirror.NONE) {
                            item.setMirror(Mirror.VERTICAL);
                        }
                    }
                } else if (position == 3) {
                    if (activity.cropItem != null) {
                        // A fixed step of 5.0 per tap; the next branch uses -5.0, so one tap of
                        // each cancels out. refresh follows each change.
                        activity.cropItem.rotateBy(5.0f);
                        activity.cropItem.refresh();
                    }
                } else if (position == 4) {
                    if (activity.cropItem != null) {
                        activity.cropItem.rotateBy(-5.0f);
                        activity.cropItem.refresh();
                    }
                } else if (position == 5) {
                    if (activity.cropItem != null) {
                        // Both scale fields are set back to 1.0 just before setScaleTo gets 1.02,
                        // a 2 percent step up; the zoom-out branch uses 0.98, a 2 percent step
                        // down.
                        activity.cropItem.scaleX = 1.0f;
                        activity.cropItem.scaleY = 1.0f;
                        activity.cropItem.setScaleTo(1.02f, 1.02f, false);
                        activity.cropItem.refresh();
                        final float value = activity.cropItem.scaleX;
                    }
                } else if (position == 6) {
                    if (activity.cropItem != null) {
                        activity.cropItem.scaleX = 1.0f;
                        activity.cropItem.scaleY = 1.0f;
                        activity.cropItem.setScaleTo(0.98f, 0.98f, false);
                        activity.cropItem.refresh();
                        final float value = activity.cropItem.scaleX;
                    }
                }
            }
        }
    }
}

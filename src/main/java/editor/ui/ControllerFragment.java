/*
 * Fills a horizontal list with the free layouts that LayoutViewModel loads for as many photos as
 * the activity's imageUris holds, and EditorDataObserver receives them. A tap on a layout records
 * its position on PhotoEditorActivity and hands the element to the activity's bottom bar, then
 * redraws the list. The background button copies the state of the activity's collageEditor layer
 * into a Bundle for MultipleFreeBackgroundFragment. It then removes this page from the activity
 * and shows that one in its place.
 */
package editor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.MultipleFreeBackgroundFragment;

import app.editor.layer.FreeBackgroundLayer;
import app.filter.ColorValue;
import app.layout.loader.LayoutViewModel;
import app.sticker2.LayoutElement;
import collage.photocollage.editor.collagemaker.R;
import editor.adapter.LayoutCenterAdapter;

/**
 * The free collage's layout page of the multiple-image mode: the free layouts for the number of
 * picked photos (a tap lays the photos out on it) and the entry to its background page, which
 * comes back to this page when it closes.
 */
public class ControllerFragment extends Fragment implements LayoutCenterAdapter.OnLayoutSelectedListener,
        View.OnClickListener {
    public LayoutCenterAdapter layoutAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_multiple_free_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView list = view.findViewById(R.id.editor_multiple_free_recycler);
        list.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        // Glide.with(this) ties the thumbnail loads to this fragment's lifecycle.
        layoutAdapter = new LayoutCenterAdapter(requireContext(), Glide.with(this).asDrawable());
        layoutAdapter.listener = this;
        list.setAdapter(layoutAdapter);
        view.findViewById(R.id.editor_multiple_free_background).setOnClickListener(this);
        PhotoEditorActivity activity = (PhotoEditorActivity) requireActivity();
        // Observing with the view's lifecycle owner stops updates once the view is destroyed, so
        // the observer never reaches a view that is gone.
        new ViewModelProvider(this).get(LayoutViewModel.class).loadFreeLayouts(activity.imageUris.size())
                .observe(getViewLifecycleOwner(), new EditorDataObserver(this));
    }

    @Override
    public void onLayoutSelected(LayoutElement element, int position) {
        PhotoEditorActivity activity = (PhotoEditorActivity) requireActivity();
        // A null element or a missing bottom bar leaves the collage and the stored position
        // unchanged.
        if (element != null && activity.bottomBar != null) {
            activity.layoutSelectPosition = position;
            activity.bottomBar.applyLayout(element);
        }
        // Every row is redrawn whichever branch ran, including when nothing was applied.
        layoutAdapter.notifyDataSetChanged();
    }

    /** The background entry: this page gives way to the background page, with the background as it is. */
    @Override
    public void onClick(View view) {
        PhotoEditorActivity activity = (PhotoEditorActivity) requireActivity();
        MultipleFreeBackgroundFragment page = new MultipleFreeBackgroundFragment();
        FreeBackgroundLayer layer = activity.collageEditor;
        Bundle bundle = new Bundle();
        // Without a collage layer, the bundle carries only the status bar flag and no background
        // keys.
        if (layer != null) {
            bundle.putString("freePath", layer.path);
            bundle.putInt("freeColorPosition", layer.colorPosition);
            bundle.putBoolean("isShowColor", layer.showColor);
            bundle.putBoolean("isCustomImage", layer.customImage);
            bundle.putInt("freeRadius", layer.radius);
            bundle.putBoolean("isCustomColor", layer.useCustomColor);
            ColorValue value = layer.colorValue;
            // The colour keys are written only when the layer has a colour value; otherwise they
            // are absent from the bundle.
            if (value != null) {
                bundle.putFloat("moveX", value.red);
                bundle.putFloat("moveY", value.green);
                bundle.putFloat("hue", value.blue);
            }
        }
        bundle.putBoolean("isImmersiveStatusBar", activity.immersiveStatusBar);
        page.setArguments(bundle);
        // This page is removed before the background page is shown in the same activity.
        activity.removeFragment(this);
        activity.showCategoryFragment(page);
    }
}

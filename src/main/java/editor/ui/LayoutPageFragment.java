/*
 * Shows a horizontal list of layout thumbnails through FreeLayoutAdapter and marks the one named
 * in the fragment arguments. onCreate takes the host activity as controller when it implements
 * IController and reads the display style from it. onViewCreated builds a Glide request for
 * cropped, rounded thumbnails and hands it to the adapter. It then fills the adapter from the
 * controller's mask callback, and finally selects and scrolls to the requested position.
 */
package editor.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.photos.editor.controller.IController;

import editor.adapter.FreeLayoutAdapter;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity.LayoutSource;

public class LayoutPageFragment extends Fragment {
    public FreeLayoutAdapter adapter;
    /**
     * Used as the root background only for non-DEFAULT styles. As an ARGB int, -1 is opaque white,
     * and the WHITE style replaces it with editor_white.
     */
    public int backgroundColor = -1;
    public IController controller;
    public ConstraintLayout mainLayout;
    public RecyclerView layoutList;
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FragmentActivity activity = getActivity();
        if (activity instanceof IController) {
            this.controller = (IController) activity;
        }
        IController iController = this.controller;
        if (iController != null) {
            this.typeStyle = iController.getTypeStyle();
        }
        if (this.typeStyle == IController.TypeStyle.WHITE) {
            getResources().getColor(R.color.editor_white_mode_color);
            this.backgroundColor = getResources().getColor(R.color.editor_white);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.editor_fragment_layout_page, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        this.layoutList = (RecyclerView) view.findViewById(R.id.editor_layoutsRecyclerView);
        this.mainLayout = (ConstraintLayout) view.findViewById(R.id.editor_layout_main);
        getContext();
        this.layoutList.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        // Thumbnails are cropped and drawn with rounded corners of radius 20.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(20)));
        // Requests started from this builder inherit the crop and corner options.
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).asDrawable().apply(options);
        Context context = getContext();
        this.adapter = new FreeLayoutAdapter(context, requestBuilder);
        FragmentActivity activity = getActivity();
        // Without an IController host, the adapter gets no source or layout list here.
        if (activity instanceof IController) {
            LayoutSource maskCallback = ((IController) activity).getMaskCallback();
            FreeLayoutAdapter freeLayoutAdapter = this.adapter;
            freeLayoutAdapter.source = maskCallback;
            freeLayoutAdapter.layouts = maskCallback.outer.dataLoaderB;
            // The full refresh is needed because the list is swapped in after the adapter was
            // created.
            freeLayoutAdapter.notifyDataSetChanged();
        }
        this.layoutList.setAdapter(this.adapter);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // getInt returns 0 when the key is missing, so the first layout is selected. Both the
            // new index and previousIndex are refreshed, and scrollToPosition brings the selection
            // into view.
            int i = arguments.getInt("layoutSelectPosition");
            FreeLayoutAdapter freeLayoutAdapter2 = this.adapter;
            freeLayoutAdapter2.selectedIndex = i;
            freeLayoutAdapter2.notifyItemChanged(i);
            freeLayoutAdapter2.notifyItemChanged(freeLayoutAdapter2.previousIndex);
            this.layoutList.scrollToPosition(i);
        }
        if (this.typeStyle != IController.TypeStyle.DEFAULT) {
            this.mainLayout.setBackgroundColor(this.backgroundColor);
        }
    }
}

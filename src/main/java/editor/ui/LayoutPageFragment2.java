/*
 * Shows a horizontally scrolling list of collage layouts, with thumbnails loaded through a Glide
 * request builder handed to LayoutPageAdapter. onCreate reads the controller and theme, and
 * onViewCreated builds the list, takes the adapter's listener and pages from the host's shape
 * callback, then selects and scrolls to the position given in the arguments.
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

import com.fenvaro.lib.photos.editor.PhotoEditorActivity.LayoutProvider;
import com.bumptech.glide.request.RequestOptions;

public class LayoutPageFragment2 extends Fragment {
   public RecyclerView layoutsList;
   public IController controller;
   public LayoutPageAdapter adapter;
   public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
   /**
    * White (-1) as an ARGB int, reloaded from resources in the white theme and used as the
    * background outside the default style.
    */
   public int whiteColor = -1;
   public ConstraintLayout mainLayout;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      FragmentActivity activity = this.getActivity();
      if (activity instanceof IController) {
         this.controller = (IController) activity;
      }

      IController currentController = this.controller;
      if (currentController != null) {
         this.typeStyle = currentController.getTypeStyle();
      }

      if (this.typeStyle == IController.TypeStyle.WHITE) {
         this.getResources().getColor(R.color.editor_white_mode_color);
         this.whiteColor = this.getResources().getColor(R.color.editor_white);
      }

   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.editor_fragment_layout_page, container, false);
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      this.layoutsList = (RecyclerView) view.findViewById(R.id.editor_layoutsRecyclerView);
      this.mainLayout = (ConstraintLayout) view.findViewById(R.id.editor_layout_main);
      getContext();
      // Orientation 0 is LinearLayoutManager.HORIZONTAL, and items are not reversed.
      LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 0, false);
      this.layoutsList.setLayoutManager(layoutManager);
      // noTransformation stops Glide from cropping or scaling the layout thumbnails.
      RequestBuilder<Drawable> requestBuilder = Glide.with(this).asDrawable().apply(RequestOptions.noTransformation());
      Context context = this.getContext();
      this.adapter = new LayoutPageAdapter(context, requestBuilder);
      FragmentActivity activity = getActivity();
      if (activity instanceof IController) {
         // The adapter gets a listener and pages only when the activity implements IController;
         // otherwise the list stays without data.
         LayoutProvider layoutProvider = ((IController) activity).getShapeCallback();
         this.adapter.listener = layoutProvider;
         this.adapter.pages = layoutProvider.this$0.collageCoverSet;
         this.adapter.notifyDataSetChanged();
      }

      this.layoutsList.setAdapter(this.adapter);
      Bundle arguments = getArguments();
      if (arguments != null) {
         // A missing key reads as 0, selecting the first layout; both the new and the previous
         // positions are redrawn so the highlight moves.
         int position = arguments.getInt("layoutSelectPosition");
         this.adapter.selectedPosition = position;
         this.adapter.notifyItemChanged(position);
         this.adapter.notifyItemChanged(this.adapter.previousPosition);
         this.layoutsList.scrollToPosition(position);
      }

      // Any style other than the default gets the white background.
      if (this.typeStyle != IController.TypeStyle.DEFAULT) {
         this.mainLayout.setBackgroundColor(this.whiteColor);
      }

   }
}

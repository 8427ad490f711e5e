/*
 * Shows a horizontal strip of nine preset aspect-ratio icons and reports a tapped ratio to the
 * host activity. In onCreate, the fragment uses the host as editor controller and as ratio
 * listener when the host implements those interfaces, and reads the display style from the
 * controller. onViewCreated builds the adapter and highlights the position passed in the
 * arguments. A tap sends the ratio and its index first to the controller's editor view, then to
 * the listener, and then moves the highlight. The view holders read typeStyle in their
 * constructor, so it must be settled in onCreate before the list is bound.
 */
package editor.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.photos.imageprocs.AspectRatio;

import editor.callback.AspectRatioListener2;

public class AspectRatioFragment extends Fragment {
    public AspectRatioAdapter adapter;
    /**
     * Applied to the root layout only when the style is not DEFAULT. It stays -1, which as an ARGB
     * colour int is opaque white, unless the style is WHITE.
     */
    public int backgroundColor = -1;
    public IController controller;
    public RelativeLayout mainLayout;
    public RecyclerView ratioList;
    public AspectRatioListener2 ratioListener;
    /**
     * The order defines the index passed as position to the editor view and the listener, and the
     * index expected in the radioSelectPosition argument; for example, index 7 is NineToSixteen.
     */
    public final AspectRatio[] ratios = {AspectRatio.OneToOne, AspectRatio.TwoToThree, AspectRatio.ThreeToTwo, AspectRatio.ThreeToFour, AspectRatio.FourToThree, AspectRatio.FourToFive, AspectRatio.FiveToFour, AspectRatio.NineToSixteen, AspectRatio.SixteenToNine};
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;

    public final class AspectRatioAdapter extends RecyclerView.Adapter {
        public final LayoutInflater inflater;
        /**
         * Index whose selected icon is shown; -1 means none until onViewCreated or a tap sets it.
         */
        public int selectedPosition = -1;
        /**
         * Last index bound in the selected state, which onClick uses to redraw the old highlight
         * as unselected.
         */
        public int previousSelected = -1;
        public AspectRatio[] ratios;

        public AspectRatioAdapter(Context context, AspectRatio[] aspectRatioArr) {
            this.inflater = LayoutInflater.from(context);
            this.ratios = aspectRatioArr;
        }

        @Override
        public final int getItemCount() {
            AspectRatio[] aspectRatioArr = this.ratios;
            if (aspectRatioArr != null) {
                return aspectRatioArr.length;
            }
            return 0;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            AspectRatioViewHolder aspectRatioViewHolder = (AspectRatioViewHolder) holder;
            AspectRatio aspectRatio = this.ratios[i];
            if (this.selectedPosition == i) {
                // Recording the bound index here lets the next tap find the row to un-highlight
                // without scanning the list.
                this.previousSelected = i;
                aspectRatioViewHolder.iconView.setImageResource(aspectRatio.resSelectIconId);
            } else {
                aspectRatioViewHolder.iconView.setImageResource(aspectRatio.resIconId);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
            return new AspectRatioViewHolder(this.inflater.inflate(R.layout.editor_ratio_list_item, recyclerView, false));
        }
    }

    public final class AspectRatioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView iconView;

        public AspectRatioViewHolder(View view) {
            super(view);
            ImageView imageView = (ImageView) view.findViewById(R.id.editor_ratio_icon);
            this.iconView = imageView;
            imageView.setOnClickListener(this);
            // Non-DEFAULT styles get a white ripple background behind the icon.
            if (AspectRatioFragment.this.typeStyle != IController.TypeStyle.DEFAULT) {
                this.iconView.setBackgroundResource(R.drawable.editor_radio_ripple_bg_white);
            }
        }

        @Override
        public final void onClick(View view) {
            // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the holder has no
            // settled position, and such taps are ignored.
            int position = getAdapterPosition();
            if (position != -1) {
                AspectRatioAdapter aspectRatioAdapter = AspectRatioFragment.this.adapter;
                if (aspectRatioAdapter != null) {
                    AspectRatio aspectRatio = aspectRatioAdapter.ratios[position];
                    IController iController = AspectRatioFragment.this.controller;
                    if (iController != null) {
                        EditorView editorView = iController.getEditorView();
                        if (editorView != null) {
                            editorView.setPresetRatio(position, aspectRatio);
                        }
                    }
                    AspectRatioListener2 aspectRatioListener2 = AspectRatioFragment.this.ratioListener;
                    if (aspectRatioListener2 != null) {
                        aspectRatioListener2.setPresetRatio(position, aspectRatio);
                    }
                    aspectRatioAdapter.selectedPosition = position;
                    // Rebinds are deferred to the next layout pass, so previousSelected still
                    // holds the old index here. For example, with 2 highlighted and 5 tapped, row
                    // 5 is redrawn selected and row 2 unselected, and then binding row 5 sets
                    // previousSelected to 5.
                    aspectRatioAdapter.notifyItemChanged(position);
                    aspectRatioAdapter.notifyItemChanged(aspectRatioAdapter.previousSelected);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        int itemWidth = displayMetrics.widthPixels / 5;
        FragmentActivity activity = getActivity();
        // The host is used as controller and as listener only if it implements each interface;
        // otherwise the field stays null and onClick skips that call.
        if (activity instanceof IController) {
            this.controller = (IController) activity;
        }
        if (activity instanceof AspectRatioListener2) {
            this.ratioListener = (AspectRatioListener2) activity;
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
        return layoutInflater.inflate(R.layout.editor_fragment_ratio, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        this.ratioList = (RecyclerView) view.findViewById(R.id.editor_ratio_listView);
        this.mainLayout = (RelativeLayout) view.findViewById(R.id.editor_ratio_main);
        getContext();
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed.
        this.ratioList.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        AspectRatioAdapter aspectRatioAdapter = new AspectRatioAdapter(getContext(), this.ratios);
        this.adapter = aspectRatioAdapter;
        this.ratioList.setAdapter(aspectRatioAdapter);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // Defaults to 0 (OneToOne) when the key is absent. previousSelected is still -1 at
            // this point, so only this row is redrawn.
            int i = arguments.getInt("radioSelectPosition", 0);
            AspectRatioAdapter aspectRatioAdapter2 = this.adapter;
            aspectRatioAdapter2.selectedPosition = i;
            aspectRatioAdapter2.notifyItemChanged(i);
        }
        if (this.typeStyle != IController.TypeStyle.DEFAULT) {
            this.mainLayout.setBackgroundColor(this.backgroundColor);
        }
    }
}

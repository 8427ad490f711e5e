package gallery.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.app.SharedElementCallback;
import androidx.fragment.app.Fragment;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.cgallery.datas.bean.MediaItem;
import com.fenvaro.lib.cgallery.datas.bean.VideoItem;

import gallery.core.callback.BackPressListener;
import gallery.core.callback.FragmentCallback;
import gallery.core.callback.GalleryHost;

import java.util.List;
import java.util.Map;

/**
 * The older gallery's viewer of one item (argument "args-item"): a picture shown whole, or a video
 * that plays and pauses on a tap, under its name. Without an item it says that there is nothing to
 * show. Back leaves the viewer, handing the item back to the screen that opened it.
 */
public class DetailFragment extends Fragment implements FragmentCallback, BackPressListener {
    private MediaItem item;
    private View mediaView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof GalleryHost) {
            ((GalleryHost) context).addCallback(this);
        }
    }

    @Override
    public void onDetach() {
        if (getActivity() instanceof GalleryHost) {
            ((GalleryHost) getActivity()).removeCallback(this);
        }
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cgallery_fragment_detail, container, false);
        Bundle args = getArguments();
        item = args == null ? null : args.getParcelable("args-item");
        TextView name = view.findViewById(R.id.cgallery_detail_name);
        if (item == null) {
            name.setText(R.string.cgallery_detail_nothing);
            return view;
        }
        name.setText(item.displayName);
        if (item instanceof VideoItem) {
            VideoView video = view.findViewById(R.id.cgallery_detail_video);
            video.setVisibility(View.VISIBLE);
            video.setVideoPath(item.path);
            video.setOnClickListener(v -> {
                if (video.isPlaying()) {
                    video.pause();
                } else {
                    video.start();
                }
            });
            video.start();
            mediaView = video;
        } else {
            // About the screen's size; the whole picture is not needed here.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = Math.max(1, Math.max(item.width, item.height) / 2048);
            ImageView image = view.findViewById(R.id.cgallery_detail_image);
            image.setImageBitmap(BitmapFactory.decodeFile(item.path, options));
            mediaView = image;
        }
        return view;
    }

    /** The shown picture or video is the shared element of the screen's enter transition. */
    @Override
    public SharedElementCallback getSharedElementCallback() {
        return new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                if (mediaView != null && !names.isEmpty()) {
                    sharedElements.put(names.get(0), mediaView);
                }
            }
        };
    }

    /**
     * The viewer has nothing of its own to close, so back may leave the screen (the viewer's
     * screen goes back only when a listener answers true).
     */
    @Override
    public boolean handleBackPress() {
        return true;
    }

    /** The viewer opens no other viewer, so nothing comes back to it. */
    @Override
    public void handleReenter(int resultCode, Intent data) {
    }

    @Override
    public void handleBack(Activity activity) {
        if (item != null) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("args-item", item));
        }
    }
}

/*
 * Shows a three-column grid of the media that GalleryManager loads, kept to one album when one is
 * given. A tap either picks the item for the host or opens the viewer. Each bound thumbnail
 * carries its item's uri as tag and transition name. When the viewer closes, handleReenter records
 * that uri and scrolls to it, and the shared-element callback then finds the view by its tag and
 * maps the transition back onto it. onMediaLoaded and isPicked are hooks that a subclass may
 * override.
 */
package gallery.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.SharedElementCallback;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.bumptech.glide.Glide;
import com.fenvaro.lib.cgallery.datas.bean.AlbumItem;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;

import gallery.core.callback.FragmentCallback;
import gallery.core.callback.MediaSelectListener;
import gallery.core.data.source.GalleryManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The pictures and videos of one album ("args-album"; all of them without one), newest first.
 * With "args-album-children-action" 1 a tap picks the item for the host (a MediaSelectListener);
 * otherwise it opens the item in the viewer, whose shared picture maps back to the grid on return.
 */
public class AlbumChildrenFragment extends Fragment implements FragmentCallback {
    /**
     * Filled on the main thread in the load callback, in the order loaded (newest first); the
     * adapter and handleReenter both index into it.
     */
    public final List<MediaItem> mediaItems = new ArrayList<>();
    public RecyclerView mediaList;
    public TextView title;
    public AlbumItem album;
    public int action;
    public int mediaType;
    /** The item that the closing viewer showed last, until the transition back has mapped it. */
    public Uri reenterUri;

    private final SharedElementCallback sharedElementCallback = new SharedElementCallback() {
        @Override
        public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
            // Nothing is mapped unless a return is pending, a name was asked for and the grid
            // exists; otherwise the system's own mapping is kept.
            if (reenterUri == null || names.isEmpty() || mediaList == null) {
                return;
            }
            // Finds the thumbnail whose tag onBindViewHolder set to this uri; it is null when no
            // bound row carries it.
            View shared = mediaList.findViewWithTag(reenterUri);
            if (shared != null) {
                // Only this one thumbnail takes the first name; when none is found, the map is
                // left as it came.
                sharedElements.clear();
                sharedElements.put(names.get(0), shared);
            }
            // Cleared either way, so that a later mapping does not reuse a stale uri.
            reenterUri = null;
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cgallery_fragment_album_children, container, false);
        Bundle args = getArguments();
        if (args != null) {
            album = args.getParcelable("args-album");
            // Action 1 picks for the host, and the default 0 opens the viewer; media type 0 reads
            // both kinds.
            action = args.getInt("args-album-children-action", 0);
            mediaType = args.getInt("key-media-type", 0);
        }
        title = view.findViewById(R.id.cgallery_children_title);
        title.setText(album != null ? album.getDisplayName(requireContext()) : getString(R.string.cgallery_album_top_all_images));
        mediaList = view.findViewById(R.id.cgallery_children_list);
        mediaList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mediaList.setAdapter(new MediaAdapter());
        GalleryManager.getInstance().loadMedia(requireContext(), mediaType, media -> {
            // The load answers later on the main thread; if the view is gone by then, there is no
            // grid to fill.
            if (getView() == null) {
                return;
            }
            mediaItems.clear();
            for (MediaItem item : media) {
                // Without an album, every loaded item is kept.
                if (album == null || item.albumId == album.albumType) {
                    mediaItems.add(item);
                }
            }
            mediaList.getAdapter().notifyDataSetChanged();
            onMediaLoaded();
        });
        return view;
    }

    public void onMediaLoaded() {
    }

    public boolean isPicked(MediaItem item) {
        return false;
    }

    /**
     * With action 1 and a host that is not a MediaSelectListener, a tap does nothing.
     */
    public void onMediaClick(View image, MediaItem item) {
        if (action == 1) {
            if (getActivity() instanceof MediaSelectListener) {
                ((MediaSelectListener) getActivity()).onItemPicked(image, item);
            }
        } else {
            startActivity(new Intent(requireContext(), com.fenvaro.lib.photos.gallery.library.activitys.CGalleryDetailActivity.class)
                    .setAction("cgallery.intent.action.Detail").setData(item.getUri()));
        }
    }

    @Override
    public SharedElementCallback getSharedElementCallback() {
        return sharedElementCallback;
    }

    /** The viewer is closing on the item of its result's uri: the grid shows it, for the picture to fly back to. */
    @Override
    public void handleReenter(int resultCode, Intent data) {
        if (data == null || data.getData() == null || mediaList == null) {
            return;
        }
        reenterUri = data.getData();
        for (int i = 0; i < mediaItems.size(); i++) {
            if (reenterUri.equals(mediaItems.get(i).getUri())) {
                // Scrolling first lets the row be bound, and so tagged, before the transition maps
                // its shared element.
                mediaList.scrollToPosition(i);
                return;
            }
        }
    }

    /** Going back, no transition comes back to this grid any more. */
    @Override
    public void handleBack(Activity activity) {
        reenterUri = null;
    }

    public final class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.cgallery_item_media, parent, false);
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MediaItem item = mediaItems.get(position);
            ImageView image = holder.itemView.findViewById(R.id.cgallery_item_media_image);
            // The tag is what onMapSharedElements looks up on return, and the transition name is
            // the same uri as text.
            image.setTag(item.getUri());
            image.setTransitionName(item.getUri().toString());
            image.setContentDescription(item.displayName);
            Glide.with(AlbumChildrenFragment.this).load(new File(item.path)).centerCrop().into(image);
            CheckBox check = holder.itemView.findViewById(R.id.cgallery_item_media_check);
            // isPicked is false here unless a subclass overrides it, so the check box stays
            // hidden.
            check.setVisibility(isPicked(item) ? View.VISIBLE : View.GONE);
            check.setChecked(isPicked(item));
            // The thumbnail itself, not the whole row, is passed on as the shared view.
            holder.itemView.setOnClickListener(v -> onMediaClick(image, item));
        }

        @Override
        public int getItemCount() {
            return mediaItems.size();
        }
    }
}

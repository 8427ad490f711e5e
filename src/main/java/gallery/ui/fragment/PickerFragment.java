/*
 * Loads the media of the chosen type from GalleryManager, groups them into one AlbumItem per
 * folder with toAlbums, and shows them in a two-column grid with cover, name and count. getTitle
 * and onAlbumClick are the points that a subclass overrides to change the title and what a tap
 * does.
 */
package gallery.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.bumptech.glide.Glide;
import com.fenvaro.lib.cgallery.datas.bean.AlbumItem;

import gallery.core.callback.MediaSelectListener;
import gallery.core.data.source.GalleryManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The albums (folders) of the media store's pictures and videos, each with its newest item as cover;
 * a tap picks the album for the host (a MediaSelectListener). Arguments: "key-media-type" (0 both,
 * 1 images, 2 videos).
 */
public class PickerFragment extends Fragment {
    /**
     * Replaced as a whole on each load, in toAlbums' order of newest items.
     */
    public final List<AlbumItem> albums = new ArrayList<>();
    public RecyclerView albumList;
    public int mediaType;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cgallery_fragment_albums, container, false);
        if (getArguments() != null) {
            // Without arguments, the type stays 0, which means both images and videos.
            mediaType = getArguments().getInt("key-media-type", 0);
        }
        ((TextView) view.findViewById(R.id.cgallery_albums_title)).setText(getTitle());
        albumList = view.findViewById(R.id.cgallery_albums_list);
        albumList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        albumList.setAdapter(new AlbumAdapter());
        // The media are filtered by type before grouping, so the counts cover only that type: a
        // folder of 3 pictures and 2 videos counts 3 with type 1.
        GalleryManager.getInstance().loadMedia(requireContext(), mediaType, media -> {
            // The answer comes later on the main thread; a destroyed view has no grid left to
            // fill.
            if (getView() == null) {
                return;
            }
            albums.clear();
            albums.addAll(GalleryManager.toAlbums(media));
            albumList.getAdapter().notifyDataSetChanged();
        });
        return view;
    }

    /**
     * A string resource id, which onCreateView sets on the title.
     */
    public int getTitle() {
        return R.string.cgallery_album_picker_title;
    }

    /** The album is picked: the host hears it. */
    public void onAlbumClick(View cover, AlbumItem album) {
        // A host that is not a MediaSelectListener hears nothing.
        if (getActivity() instanceof MediaSelectListener) {
            ((MediaSelectListener) getActivity()).onItemPicked(cover, album);
        }
    }

    public final class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.cgallery_item_album, parent, false);
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AlbumItem album = albums.get(position);
            ImageView cover = holder.itemView.findViewById(R.id.cgallery_item_album_cover);
            // The cover is the album's first item, which is its newest.
            Glide.with(PickerFragment.this).load(new File(album.mediaItem.path)).centerCrop().into(cover);
            ((TextView) holder.itemView.findViewById(R.id.cgallery_item_album_name)).setText(album.getDisplayName(holder.itemView.getContext()));
            ((TextView) holder.itemView.findViewById(R.id.cgallery_item_album_count)).setText(String.valueOf(album.getMediaCount()));
            // The cover view is handed on as the shared view of the pick.
            holder.itemView.setOnClickListener(v -> onAlbumClick(cover, album));
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }
    }
}

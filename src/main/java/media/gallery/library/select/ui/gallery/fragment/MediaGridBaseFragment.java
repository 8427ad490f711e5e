/*
 * A four-column grid of pictures or videos, chosen by the subclass through mediaType and album.
 * onViewCreated fills picked from the "key_select_list" argument and runs
 * AlbumViewModel.queryMedia on an io thread. The result then replaces items on the main thread and
 * the whole grid redraws. Cells are shaded when their id is in picked. The host activity, as
 * MediaGridController, calls onItemSelected or onItemDeselected to update picked and gets back the
 * item's grid position, then passes that position to refreshItem so the shade is redrawn. Taps and
 * long presses go to the activity only when it implements the matching listener.
 */
package media.gallery.library.select.ui.gallery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvaro.lib.cgallery.datas.bean.AlbumItem;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import media.gallery.library.base.adapter.PickedMediaAdapter;
import media.gallery.library.base.listener.MediaClickListener;
import media.gallery.library.base.listener.MediaGridController;
import media.gallery.library.base.listener.MediaGridFragment;
import media.gallery.library.select.ui.gallery.data.viewmodel.AlbumViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The select screen's grid of media, four a row, newest first. A tap goes to the screen's item
 * listener (the cell is the thumbnail that flies into the picked strip), a long press opens the
 * picker; picked cells are shaded.
 */
abstract class MediaGridBaseFragment extends Fragment implements MediaGridFragment, MediaGridController {
    /**
     * Filled only by the load in onViewCreated; the positions that onItemSelected and
     * onItemDeselected return are indexes into this list.
     */
    final List<MediaItem> items = new ArrayList<>();
    /**
     * Matched by item id through indexOf, not by object identity, so copies parcelled in through
     * the arguments still shade the grid's own items.
     */
    private final List<MediaItem> picked = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView cell = new ImageView(parent.getContext());
            // The cell is a quarter of the list's width, e.g. 1080 px gives 270 px squares; before
            // the list is laid out its width is 0, so the cell falls back to 96 dp.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : Math.round(96 * parent.getResources().getDisplayMetrics().density);
            cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.setPadding(2, 2, 2, 2);
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MediaItem item = items.get(position);
            ImageView cell = (ImageView) holder.itemView;
            // The picker pairs its picture with the cell under this name.
            ViewCompat.setTransitionName(cell, String.valueOf(item.id));
            // This is a linear scan of picked on every bind; it keeps the shade in step with
            // picked whenever a cell is rebound.
            if (indexOf(picked, item) >= 0) {
                // Half-transparent black (alpha 0x80) drawn over the thumbnail.
                cell.setColorFilter(0x80000000);
            } else {
                cell.clearColorFilter();
            }
            // Glide.with(fragment) ties the load to this fragment's lifecycle.
            Glide.with(MediaGridBaseFragment.this).load(item.getUri()).into(cell);
            // Listeners are set again on each bind, so a recycled cell reports the item it now
            // shows and not the one it showed before.
            cell.setOnClickListener(v -> {
                if (getActivity() instanceof PickedMediaAdapter.OnItemClickListener) {
                    ((PickedMediaAdapter.OnItemClickListener) getActivity()).onItemClick(v, item);
                }
            });
            cell.setOnLongClickListener(v -> {
                if (getActivity() instanceof MediaClickListener) {
                    ((MediaClickListener) getActivity()).showPicker(v, item, false);
                }
                // Returning true consumes the long press even when the activity is no
                // MediaClickListener, so no tap follows it.
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    };
    private Disposable loading;

    /** The media type (1 pictures, 2 videos) from the arguments. */
    abstract int mediaType(Bundle args);

    /** The album shown, or null for all media of the type. */
    abstract AlbumItem album(Bundle args);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new GridLayoutManager(inflater.getContext(), 4));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Missing arguments count as empty, so the subclasses fall back to their defaults: media
        // type 1 and no album.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        List<MediaItem> given = args.getParcelableArrayList("key_select_list");
        picked.clear();
        if (given != null) {
            picked.addAll(given);
        }
        int mediaType = mediaType(args);
        AlbumItem album = album(args);
        // A load that finishes replaces items wholesale; nothing appends to the list, so a
        // repeated load does not leave duplicates.
        loading = Single.fromCallable(() -> AlbumViewModel.queryMedia(view.getContext().getApplicationContext(), mediaType, album))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(ContextCompat.getMainExecutor(view.getContext())))
                .subscribe(media -> {
                    items.clear();
                    items.addAll(media);
                    adapter.notifyDataSetChanged();
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops a query that finishes after the view is gone from touching items and the
        // adapter.
        if (loading != null) {
            loading.dispose();
        }
    }

    /**
     * Returns the position of the first entry with the same id, or -1 when there is none.
     */
    private static int indexOf(List<MediaItem> list, MediaItem item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id == item.id) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int onItemSelected(MediaItem item) {
        // Picking an item that is already in picked adds nothing.
        if (indexOf(picked, item) < 0) {
            picked.add(item);
        }
        // The result is -1 when the item is not in this grid, e.g. when it belongs to another
        // album.
        return indexOf(items, item);
    }

    @Override
    public int onItemDeselected(MediaItem item) {
        // Deselecting an item that is not in picked changes nothing, but its grid position is
        // still returned.
        int index = indexOf(picked, item);
        if (index >= 0) {
            picked.remove(index);
        }
        return indexOf(items, item);
    }

    @Override
    public void refreshItem(int position) {
        // Rebinds one cell, which reapplies or clears the shade from picked.
        adapter.notifyItemChanged(position);
    }
}

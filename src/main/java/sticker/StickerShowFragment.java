/*
 * Shows one group's stickers in a four-column grid. The group name comes from the arguments and
 * filters a live query on the Sticker table. Whenever that table changes, the query reruns. The
 * adapter then gets the new list and an item size taken from the list's current width.
 */
package sticker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import java.util.List;

import app.download.dao.DownloadDao;
import app.download.dao.StickerQuery;
import app.download.dao.StickerViewModel;
import app.gallery.callback.GalleryActionListener;
import app.sticker.StickerAdapter;
import app.invalidation.SqlQuery;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class StickerShowFragment extends Fragment {

    /**
     * Read from the "groupName" argument. When null, the query binds SQL NULL, and "groupName =
     * NULL" matches no rows.
     */
    public String groupName;

    public RequestManager glideManager;

    public StickerShowFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            groupName = getArguments().getString("groupName");
        }
        // Created once in onCreate, before any view exists, and bound to this fragment's
        // lifecycle.
        glideManager = Glide.with(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.sticker_fragment_show_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        final RecyclerView shopListView = view.findViewById(R.id.sticker_show_list);
        Context context = getContext();
        if (context != null) {
            // Four columns. With no context, no layout manager is set.
            shopListView.setLayoutManager(new GridLayoutManager(context, 4));
        }
        final StickerAdapter adapter = new StickerAdapter(context, glideManager);
        shopListView.setAdapter(adapter);
        Activity holderActivity = getActivity();
        if (holderActivity != null) {
            // Sticker clicks reach the host only when it implements GalleryActionListener.
            if (holderActivity instanceof GalleryActionListener) {
                GalleryActionListener listener = (GalleryActionListener) holderActivity;
                adapter.listener = listener;
            }
            final StickerViewModel sVM = ViewModelProvider.AndroidViewModelFactory.getInstance(holderActivity.getApplication())
                    .create(StickerViewModel.class);
            String name = groupName;
            DownloadDao dao = sVM.getDao();
            // Placeholder 1 is the single "?" and is filled just below.
            SqlQuery query = SqlQuery.acquire(1, "SELECT * FROM Sticker WHERE groupName = ?");
            if (name == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, name);
            }
            // Observed with the view lifecycle owner so updates stop once this view is destroyed.
            dao.database.getInvalidationTracker().createLiveData(new String[]{"Sticker"}, false, new StickerQuery(dao, query))
                    .observe(getViewLifecycleOwner(), new Observer() {
                @Override
                public void onChanged(Object value) {
                    List stickers = (List) value;
                    if (stickers != null) {
                        // A fifth of the list width: 1080 px gives 216 px items in 270 px columns.
                        // Before layout, getWidth returns 0, and so does the size.
                        int itemSize = shopListView.getWidth() / 5;
                        adapter.itemSize = itemSize;
                        adapter.stickers = stickers;
                        // A full refresh, since the whole sticker list is replaced at once.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}

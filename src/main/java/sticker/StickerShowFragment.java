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
import androidx.lifecycle.i0_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import java.util.List;

import app.download.dao.DownloadDao;
import app.download.dao.StickerQuery;
import app.download.dao.StickerViewModel;
import app.gallery.callback.GalleryActionListener;
import app.sticker.StickerAdapter;
import app.invalidation.p_2;

/**
 * Shows the stickers of the group named by the "groupName" argument in a four-column grid.
 */
public class StickerShowFragment extends Fragment {

    public String groupName;

    public com.bumptech.glide.o glideManager;

    public StickerShowFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments groupName stays null, and the query below takes a separate branch for
        // that case.
        if (g != null) {
            groupName = g.getString("groupName");
        }
        glideManager = com.bumptech.glide.c_2.g(this);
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
            // No layout manager is set without a context.
            shopListView.setLayoutManager(new GridLayoutManager(4));
        }
        final StickerAdapter adapter = new StickerAdapter(context, glideManager);
        shopListView.setAdapter(adapter);
        Activity holderActivity = getActivity();
        if (holderActivity != null) {
            if (holderActivity instanceof GalleryActionListener) {
                GalleryActionListener listener = (GalleryActionListener) holderActivity;
                adapter.itemListener = listener;
            }
            final StickerViewModel sVM = i0_2.a_2.a_3.a(holderActivity.getApplication())
                    .b(StickerViewModel.class);
            String name = groupName;
            DownloadDao dao = (DownloadDao) sVM.getDao();
            // The query has one parameter, at index 1, holding the group name.
            p_2 query = p_2.c(1, "SELECT * FROM Sticker WHERE groupName = ?");
            if (name == null) {
                query.m0(1);
            } else {
                query.T(1, name);
            }
            dao.database.e.b(new String[]{"Sticker"}, false, new StickerQuery(dao, query))
                    .d(getViewLifecycleOwner(), new androidx.lifecycle.t_2() {
                @Override
                public void onChanged(Object value) {
                    List stickers = (List) value;
                    if (stickers != null) {
                        // The item size is a fifth of the list width even though the grid has four
                        // columns; for example, 1080 px gives 216 px items. If data arrives before
                        // the list is laid out, getWidth() is 0, and so is itemSize.
                        int itemSize = shopListView.getWidth() / 5;
                        adapter.itemSize = itemSize;
                        adapter.stickers = stickers;
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}

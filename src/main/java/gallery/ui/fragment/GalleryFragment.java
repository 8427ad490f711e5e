/*
 * Reuses the album grid of PickerFragment under its own title and adds a list of installed apps
 * beneath it. A tap on an album swaps this fragment for an AlbumChildrenFragment in the same
 * container. The media type is carried over and the action is left at its default, so taps there
 * open the viewer.
 */
package gallery.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import applist.AppListHelper;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.cgallery.datas.bean.AlbumItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The older gallery's home: the albums of the media store; a tap opens the album's pictures in its
 * place (back returns). Opened as the app, it also lists the installed photo apps that AppListHelper
 * hands it.
 */
public class GalleryFragment extends PickerFragment {
    /**
     * Kept across view recreation, because setApps may arrive before or after the view exists.
     */
    public final List<AppListHelper.AppEntry> apps = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Shows the entries that were set before the view was created.
        showApps(view);
        return view;
    }

    @Override
    public int getTitle() {
        return R.string.fenvaro_albums;
    }

    @Override
    public void onAlbumClick(View cover, AlbumItem album) {
        AlbumChildrenFragment children = new AlbumChildrenFragment();
        Bundle args = new Bundle();
        args.putParcelable("args-album", album);
        args.putInt("key-media-type", mediaType);
        children.setArguments(args);
        // Replaces whatever this fragment's container holds; the back-stack entry brings the
        // albums back when the user goes back.
        getParentFragmentManager().beginTransaction()
                .replace(getId(), children)
                .addToBackStack("main2AlbumChildren")
                .commit();
    }

    public void setApps(List<AppListHelper.AppEntry> entries) {
        apps.clear();
        apps.addAll(entries);
        // Without a view, the entries wait for onCreateView.
        if (getView() != null) {
            showApps(getView());
        }
    }

    private void showApps(View view) {
        LinearLayout list = view.findViewById(R.id.cgallery_app_list);
        list.removeAllViews();
        for (AppListHelper.AppEntry app : apps) {
            TextView entry = (TextView) getLayoutInflater().inflate(R.layout.cgallery_item_app, list, false);
            entry.setText(app.name);
            entry.setOnClickListener(v -> AppListHelper.open(requireActivity(), app));
            list.addView(entry);
        }
        // Hidden when there are no apps, so an empty list takes no space.
        list.setVisibility(apps.isEmpty() ? View.GONE : View.VISIBLE);
    }
}

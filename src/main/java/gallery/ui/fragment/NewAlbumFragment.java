/*
 * Reuses the grid of AlbumChildrenFragment as a multi-select: a tap toggles an item in picked
 * instead of picking or opening it, and isPicked shows the check box for each pick. The title and
 * the OK button follow the picks through showPicks. OK copies a snapshot of the picks on its own
 * thread and has the media scanner index each copy. Only after the last scan answers does it tell
 * GalleryManager that its kept media are stale and end the activity.
 */
package gallery.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.media.util.StoragePaths;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.cgallery.datas.bean.MediaItem;

import gallery.core.callback.BackPressListener;
import gallery.core.callback.GalleryHost;
import gallery.core.data.source.GalleryManager;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes a new album ("key-new-album-name"): the user picks pictures and videos of the media store,
 * and OK copies them into a new folder of that name beside the other pictures' folders; the screen
 * closes with RESULT_OK and the folder's uri once the media store holds the copies (RESULT_CANCELED
 * when none could be copied). Back with picks
 * made clears them first.
 */
public class NewAlbumFragment extends AlbumChildrenFragment implements BackPressListener {
    /**
     * Kept in the order of picking; membership is decided by the items' equals.
     */
    public final List<MediaItem> picked = new ArrayList<>();
    public String albumName;
    public TextView okButton;

    @Override
    public void onAttach(@NonNull Context context) {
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
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            albumName = getArguments().getString("key-new-album-name");
        }
        // A name of only spaces counts as missing.
        if (albumName == null || albumName.trim().isEmpty()) {
            albumName = getString(R.string.cgallery_create_album);
        }
        okButton = view.findViewById(R.id.cgallery_children_ok);
        okButton.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(v -> copyToNewAlbum());
        // Replaces the title that the parent set with the pick prompt, and disables OK while
        // nothing is picked.
        showPicks();
        return view;
    }

    @Override
    public boolean isPicked(MediaItem item) {
        return picked.contains(item);
    }

    @Override
    public void onMediaClick(View image, MediaItem item) {
        // remove returns false when the item was not picked, so one tap toggles it.
        if (!picked.remove(item)) {
            picked.add(item);
        }
        mediaList.getAdapter().notifyItemChanged(mediaItems.indexOf(item));
        showPicks();
    }

    @Override
    public boolean handleBackPress() {
        if (picked.isEmpty()) {
            // False lets the host go on with its usual back.
            return false;
        }
        picked.clear();
        mediaList.getAdapter().notifyDataSetChanged();
        showPicks();
        return true;
    }

    private void showPicks() {
        title.setText(picked.isEmpty() ? getString(R.string.cgallery_multi_picker_select_tips, albumName)
                : getString(R.string.cgallery_multi_picker_select_project, picked.size(), albumName));
        okButton.setEnabled(!picked.isEmpty());
    }

    /** The picks are copied on a worker thread; a name taken in the folder gets " (n)" added. */
    private void copyToNewAlbum() {
        Activity activity = requireActivity();
        File album = new File(StoragePaths.INSTANCE.getPicturesDir(), albumName);
        // A copy, so that taps made during the copy do not change what is copied; OK is disabled
        // so that a second copy cannot start.
        List<MediaItem> items = new ArrayList<>(picked);
        okButton.setEnabled(false);
        new Thread(() -> {
            List<String> copies = new ArrayList<>();
            for (MediaItem item : items) {
                File target = new File(album, item.displayName);
                // With "a.jpg" and "a (1).jpg" taken, the loop tries "a (1).jpg" and then settles
                // on "a (2).jpg".
                for (int n = 1; target.exists(); n++) {
                    target = new File(album, FilenameUtils.getBaseName(item.displayName) + " (" + n + ")."
                            + FilenameUtils.getExtension(item.displayName));
                }
                try {
                    FileUtils.copyFile(new File(item.path), target);
                    copies.add(target.getPath());
                } catch (IOException e) {
                    // A failed copy is logged and left out, and the others go on.
                    Log.e("NewAlbumFragment", "copy of " + item.path + " failed", e);
                }
            }
            Intent result = new Intent().setData(Uri.fromFile(album));
            if (copies.isEmpty()) {
                // With nothing to scan, the screen closes at once with RESULT_CANCELED.
                activity.runOnUiThread(() -> finish(activity, null));
                return;
            }
            AtomicInteger remaining = new AtomicInteger(copies.size());
            // The scan callback runs once per path; with 3 copies the counter goes 2, 1, 0, and
            // only the third answer closes the screen.
            MediaScannerConnection.scanFile(activity.getApplicationContext(), copies.toArray(new String[0]), null, (path, uri) -> {
                if (remaining.decrementAndGet() == 0) {
                    activity.runOnUiThread(() -> finish(activity, result));
                }
            });
        }, "NewAlbumFragment").start();
    }

    private static void finish(Activity activity, Intent result) {
        // Drops GalleryManager's kept media, so that the next load reads the store again with the
        // copies.
        GalleryManager.getInstance().invalidate();
        activity.setResult(result != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
        activity.finish();
    }
}

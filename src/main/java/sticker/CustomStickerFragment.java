/*
 * Shows the user's saved custom stickers in a four-column grid, with an add tile always first.
 * When the view is created, a background loader scans the stickerCustom folder under the app's
 * Pictures storage, keeps files whose format code falls in a fixed range, and hands the list to
 * the adapter. The same list is kept in items, so the touch listener can clear checks and refresh
 * the adapter. A picker result with request code 3 opens the cutout dialog on the first chosen
 * path, saving under the same stickerCustom name.
 */
package sticker;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import app.cutout.ui.CutoutDialogFragment;
import app.gallery.callback.GalleryActionListener;
import app.sticker.CustomStickerAdapter;

import collage.photocollage.editor.collagemaker.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.fenvaro.lib.photos.stickershop.view.StickerRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import asset.StickerAsset;

import utils.FileNameComparator;
import network.NetworkUtils;
import utils.StickerFormats;

public class CustomStickerFragment extends Fragment implements CustomStickerAdapter
        .CustomStickerListener {

    /**
     * Set in onViewCreated before the loader starts, because onPostExecute writes its result into
     * the adapter.
     */
    public StickerRecyclerView recyclerView;
    public RequestManager requestManager;
    /**
     * Created in onViewCreated, so StickerTouchListener and the loader depend on the view having
     * been created first.
     */
    public CustomStickerAdapter adapter;

    /**
     * Replaced as a whole by the loader's result rather than filled in place; StickerTouchListener
     * reads this field again on each touch, so it always sees the newest list.
     */
    public ArrayList<StickerAsset> items = new ArrayList<>();
    public GalleryActionListener callback;

    /**
     * Read and cleared by StickerTouchListener: while this is true and selectionConsumed is false,
     * the next finger-up unchecks every item and ends selection.
     */
    public boolean selectionActive = false;
    public boolean selectionConsumed = false;
    /**
     * Any value other than "default" paints the grid with the white sticker background in
     * onViewCreated.
     */
    public String styleType = "default";
    public int darkColor = Color.BLACK;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These defaults hold only when there are no arguments; with a bundle present, a missing
        // key gives null for the style and 0 for the color.
        Bundle args = getArguments();
        if (args != null) {
            String groupName = args.getString("groupName");
            styleType = args.getString("key_type_style");
            darkColor = args.getInt("key_dark_color");
            int brightColor = args.getInt("key_bright_color");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, and request code 3 is the picker result handled here; its
        // extra carries the chosen paths.
        if (resultCode == -1 && null != data) {
            if (requestCode == 3) {
                List<String> list = data.getStringArrayListExtra("key-select-paths");
                if (list != null) {
                    // The dialog gets SaveType 3 and SaveName stickerCustom, the same folder name
                    // that StickerFileLoader scans.
                    CutoutDialogFragment cutoutDialogFragment = new CutoutDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("SaveType", 3);
                    bundle.putString("SaveName", "stickerCustom");
                    cutoutDialogFragment.setArguments(bundle);
                    cutoutDialogFragment.show(getChildFragmentManager(), "CutoutDialogFragment");
                    // show() only commits a fragment transaction that runs later, so the path and
                    // listener assigned just after it are in place before the dialog's lifecycle
                    // callbacks run.
                    cutoutDialogFragment.imagePath = list.get(0);
                    cutoutDialogFragment.stickerListener = new StickerCallback(this);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sticker_fragment_custon_layout,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = (StickerRecyclerView) view.findViewById(R.id.sticker_custom_recycler);
        FragmentActivity activity = getActivity();
        // The callback is wired only when the host activity implements GalleryActionListener;
        // otherwise it stays null.
        if (activity != null && activity instanceof GalleryActionListener) {
            callback = (GalleryActionListener) activity;
        }
        requestManager = Glide.with(this);


        // Four columns, and the add tile takes the first cell.
        GridLayoutManager manager =
                new GridLayoutManager(getActivity(), 4);

        recyclerView.setLayoutManager(manager);
        adapter = new CustomStickerAdapter(getActivity(),
                requestManager);
        recyclerView.setAdapter(adapter);
        // Listener, style and color are assigned after setAdapter but before the loader delivers
        // any items.
        adapter.listener = this;
        adapter.filterStyle = styleType;
        adapter.filterColor = darkColor;

        recyclerView.setOnTouchListener(new StickerTouchListener(CustomStickerFragment.this));

        // A fresh loader runs on every view creation, so coming back from the back stack rescans
        // the folder.
        new StickerFileLoader().execute();
        if (!"default".equals(styleType)) {
            int colorValue = getResources().getColor(R.color.sticker_default_white_bg);
            recyclerView.setBackgroundColor(colorValue);
        }

    }

    /**
     * Flips checked on every current item in place; callers must pass items to the adapter again
     * to redraw it, as StickerTouchListener does.
     */
    public final void setAllItemsChecked(boolean checked) {
        if (items != null) {
            for (StickerAsset item : items) {
                item.checked = checked;
            }
        }
    }

    /**
     * Builds the grid list off the main thread, then installs it on the main thread in
     * onPostExecute.
     */
    public final class StickerFileLoader extends AsyncTask<String, String, ArrayList<StickerAsset>> {

        @Override
        protected ArrayList<StickerAsset> doInBackground(String... strings) {
            ArrayList<StickerAsset> result = new ArrayList<>();

            // The scanned directory is the Pictures storage path with /stickerCustom appended.
            String directoryPath = NetworkUtils.getStoragePath(getActivity(), Environment.
                    DIRECTORY_PICTURES) + "/stickerCustom";

            if (!TextUtils.isEmpty(directoryPath)) {
                File rootFile = new File(directoryPath);
                ArrayList<File> arrayList = new ArrayList<>();
                // A missing folder, a null result from listFiles() or an empty folder each leave
                // only the add tile.
                if (rootFile.exists()) {
                    File[] files = rootFile.listFiles();
                    if (files != null) {
                        if (files.length > 0) {
                            for (File file : files) {
                                arrayList.add(file);
                            }
                            // Sorting with FileNameComparator makes the grid order follow that
                            // comparator instead of the file system's listing order.
                            Collections.sort(arrayList, new FileNameComparator());
                            for (File file : arrayList) {
                                // Files that have vanished or have zero length are skipped.
                                if (file != null && file.exists() && file.length() > 0) {
                                    String fileFullName = file.getPath();
                                    // look up the format by the upper-case file extension
                                    int lastIndexOf = fileFullName.lastIndexOf(".");
                                    StickerFormats.FormatInfo fileType;
                                    // A path with no dot gets no format and is dropped; otherwise,
                                    // for example, a file ending in a.png is looked up under the
                                    // key PNG.
                                    if (lastIndexOf < 0) {
                                        fileType = null;
                                    } else {
                                        fileType = StickerFormats.formats.get(
                                                fileFullName.substring(lastIndexOf + 1).toUpperCase());
                                    }
                                    // Only files whose format code lies between 31 and 35
                                    // inclusive become stickers; an unknown extension gives a null
                                    // format and is dropped.
                                    boolean isGif = fileType != null &&
                                            fileType.code >= 31 && fileType.code <= 35;

                                    if(isGif) {
                                        StickerAsset data = new StickerAsset();
                                        data.path = file.getPath();
                                        data.checked = false;
                                        result.add(data);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The add tile carries a drawable id instead of a path. It is inserted at index 0
            // after the scan, so it leads the list even when no files were found.
            StickerAsset addImage = new StickerAsset();
            addImage.resId = R.drawable.sticker_add;
            addImage.checked = false;
            result.add(0, addImage);
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<StickerAsset> thumbPathList) {
            super.onPostExecute(thumbPathList);
            // Replacing items with the new list keeps setAllItemsChecked and StickerTouchListener
            // working on the same list the adapter shows.
            if (thumbPathList != null) {
                items = thumbPathList;
                adapter.setStickers(thumbPathList);
            }
        }
    }

    /** Hands a cutout saved by the dialog back to this grid. */
    public static final class StickerCallback implements CutoutDialogFragment.StickerListener {
        public final CustomStickerFragment fragment;

        public StickerCallback(CustomStickerFragment fragment) {
            this.fragment = fragment;
        }
    }
}

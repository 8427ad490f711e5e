package editor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import collage.photocollage.editor.collagemaker.R;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import host.Host;

/** The editor on one photo, as the program opens it, with a panel opened from its tool bar. */
public final class PanelHost {
    public final Host host = new Host();
    public final File store;
    public PhotoEditorActivity activity;

    /** The device's pictures are the given ones, in Pictures/. */
    public PanelHost(File... pictures) throws Exception {
        store = Files.createTempDirectory("store").toFile();
        File folder = new File(store, "Pictures");
        folder.mkdirs();
        for (File picture : pictures) Files.copy(picture.toPath(), new File(folder, picture.getName()).toPath());
        host.pictures(store);
    }

    public static File png(int color, int width, int height) throws Exception {
        File file = File.createTempFile("picture", ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens the editor on a photo of that colour and taps the tool bar's item (by its id), scrolled into view. */
    public <T extends Fragment> T open(int color, int itemId, Class<T> panel) throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(png(color, 80, 60)));
        activity = (PhotoEditorActivity) host.start(new Intent(host.app(), PhotoEditorActivity.class)
                .putParcelableArrayListExtra("extra-image-uris", uris).putExtra("key_editor_type", "single"));
        host.settle();
        return tapItem(itemId, panel);
    }

    /** Taps the tool bar's item (by its id), scrolled into view first. */
    public <T extends Fragment> T tapItem(int itemId, Class<T> panel) {
        RecyclerView bar = activity.findViewById(R.id.editor_categoryRecyclerView);
        CategoryMainFragment.CategoryAdapter adapter = (CategoryMainFragment.CategoryAdapter) bar.getAdapter();
        int position = 0;
        while (adapter.items.get(position).id != itemId) position++;
        bar.scrollToPosition(position);
        host.settle();
        bar.findViewHolderForAdapterPosition(position).itemView.performClick();
        host.settle();
        return shown(panel);
    }

    public <T extends Fragment> T shown(Class<T> panel) {
        return shown(activity, panel);
    }

    /** The activity's panel of that class, if one is shown. */
    public static <T extends Fragment> T shown(PhotoEditorActivity activity, Class<T> panel) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (panel.isInstance(fragment)) return panel.cast(fragment);
        }
        return null;
    }

    /** The last layer of that class in the save's own editor (the export view, editorHelper), restored from the saved JSON. */
    public static <T> T savedLayer(PhotoEditorActivity activity, Class<T> type) {
        T saved = null;
        for (app.edit.Layer layer : activity.editorHelper.layers) {
            if (type.isInstance(layer)) saved = type.cast(layer);
        }
        return saved;
    }

    /** The toolbar's save: the pictures that it wrote into the media store (beside the device's own). */
    public List<File> save() throws Exception {
        activity.onMenuItemClick(activity.toolbar.getMenu().findItem(R.id.editor_toolbarMenuSave));
        host.settle();
        return saved();
    }

    /** The pictures that the saves wrote into the media store (beside the device's own). */
    public List<File> saved() throws Exception {
        return Files.walk(store.toPath()).map(java.nio.file.Path::toFile).filter(File::isFile)
                .filter(file -> !file.getParentFile().getName().equals("Pictures")).collect(Collectors.toList());
    }

    /**
     * The photo as the last save drew it: the save's own load of the picture with the history's steps
     * replayed on it (the tests' graphics write no drawn pixels into the saved file).
     */
    public Bitmap savedPhoto() {
        return activity.processingService.getProcessor(activity.imageUris.get(0)).presetTask.result.bitmap;
    }
}

package app.gallery.lib.ui.photos.library;

import android.content.Context;

import androidx.startup.AppInitializer;

import com.fenvaro.lib.cgallery.start.DataRepoInitializer;
import com.fenvaro.photos.gallery.simple.data.GalleryRepository;

/**
 * The older gallery's set-up once storage access is granted: the gallery's repository reads the
 * media store again, in the background.
 */
public final class GalleryLibrary {
    private GalleryLibrary() {
    }

    public static void initialize(Context context) {
        GalleryRepository repository = AppInitializer.getInstance(context).initializeComponent(DataRepoInitializer.class);
        repository.onDataChanged();
    }
}

package panels;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.util.List;

import app.bitmap.PooledBitmap;
import app.editor.layer.BackgroundLayer;
import editor.callback.ActivityCallback;

/**
 * The activity that shows the editor's panels: it takes the processed pictures, closes overlay
 * panels, shows progress, switches white-balance picking and ends the editing with a result.
 */
public interface PanelHost {
    void onImagesProcessed(List<PooledBitmap> bitmaps, boolean byHistoryCache);

    void closeOverlayFragment(Fragment fragment);

    void setProgressVisible(boolean visible);

    void setWhiteBalanceMode(boolean enabled);

    BackgroundLayer getBackgroundLayer();

    ActivityCallback getActivityCallback();

    void finishWithResult(Uri uri);
}

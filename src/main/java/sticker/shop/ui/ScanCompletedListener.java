/*
 * Forwards each finished media scan to a static HomePageActivity method, passing the content Uri
 * first and the scanned path second.
 */
package sticker.shop.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.fenvaro.photos.collage.view.HomePageActivity;

final public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener{

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        HomePageActivity.runResultCallbackNoOp(uri, path);
    }
}

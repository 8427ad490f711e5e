/*
 * Writes one mask layer back through the owning fragment's shop database on whatever thread runs
 * it. The fragment starts it on a new thread after resetting an item whose downloaded file is
 * gone.
 */
package sticker;

import app.download.dao.CollageConfigDatabase;
import app.download.dao.DownloadDao;
import app.layout.model2.MaskLayer;

public final class DownloadRetryTask
        implements Runnable {
    public final FreeStickerShopFragment owner;
    public final MaskLayer item;

    public DownloadRetryTask(FreeStickerShopFragment containingfragment, MaskLayer maskLayer) {
        owner = containingfragment;
        item = maskLayer;
    }

    @Override
    public final void run() {
        CollageConfigDatabase database = owner.shopDatabase;
        // Skipped while the fragment has no database; otherwise the database is cast to
        // DownloadDao, and the cast throws if that object is not one.
        if (database != null) {
            MaskLayer maskLayer = item;
            ((DownloadDao) database).saveFreeSticker(maskLayer);
        }
    }
}

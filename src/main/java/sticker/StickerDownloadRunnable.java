/*
 * Saves one free sticker item through the shop fragment's database DAO, packaged as a Runnable for
 * whichever executor runs it.
 */
package sticker;

import app.download.dao.CollageConfigDatabase;
import app.download.dao.DownloadDao;
import app.layout.model2.MaskLayer;

public final class StickerDownloadRunnable implements Runnable {
    public final FreeStickerShopFragment owner;
    public final MaskLayer item;

    public StickerDownloadRunnable(FreeStickerShopFragment owner, MaskLayer item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        // The database is read when run, not when constructed. If it is null at that moment,
        // nothing is saved and no error is raised.
        CollageConfigDatabase database = owner.shopDatabase;
        if (database != null) {
            ((DownloadDao) database).saveFreeSticker(item);
        }
    }
}

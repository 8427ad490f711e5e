package sticker;

import app.download.dao.CollageConfigDatabase;
import app.download.dao.DownloadDao;
import app.layout.model2.BlurLayer;

/**
 * Runs on a worker thread to store a sticker that ShopListObserver reset. It does nothing while
 * the fragment has no downloadManager, and it expects that DAO to be a DownloadDao.
 */
public final class StickerDownloadRunnable2 implements Runnable {

    public final SplicingStickerFragment.ShopListObserver fragment;
    public final BlurLayer sticker;


    public StickerDownloadRunnable2(SplicingStickerFragment.ShopListObserver fragment,
                                    BlurLayer sticker) {
        this.fragment = fragment;
        this.sticker = sticker;
    }

    @Override
    public void run() {
        CollageConfigDatabase downloadManager = fragment.fragment.downloadManager;
        if (downloadManager != null) {
            ((DownloadDao) downloadManager).saveSplicingSticker(sticker);
        }
    }
}

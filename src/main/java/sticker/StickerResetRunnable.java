package sticker;

import app.download.dao.CollageConfigDatabase;
import app.download.dao.DownloadDao;
import app.layout.model2.DoodleLayer;

/**
 * Persists a sticker that LoadStickersTask has reset, away from the main thread.
 */
public class StickerResetRunnable implements Runnable {
    private final PosterShopFragment.LoadStickersTask task;
    private final DoodleLayer sticker;

    public StickerResetRunnable(PosterShopFragment.LoadStickersTask task, DoodleLayer sticker) {
        this.task = task;
        this.sticker = sticker;
    }

    @Override
    public void run() {
        CollageConfigDatabase repository = task.owner.stickerRepository;
        // The repository is null when f1 ran without getActivity(); the write is then skipped.
        if (repository != null)
            ((DownloadDao) repository).savePosterSticker(sticker);
    }
}

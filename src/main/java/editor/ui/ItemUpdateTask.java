/*
 * Background job that writes one MaskLayer back through the host fragment's config database.
 * MediaListObserver starts it on a new thread after resetting an item.
 */
package editor.ui;

import app.download.dao.CollageConfigDatabase;
import app.download.dao.DownloadDao;
import app.layout.model2.MaskLayer;

public final class ItemUpdateTask implements Runnable {
    public final MediaListObserver owner;
    public final MaskLayer item;

    public ItemUpdateTask(MediaListObserver owner, MaskLayer item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        CollageConfigDatabase freeManager = owner.host.configDatabase;
        // The write is skipped while the host has no database.
        if (freeManager != null) {
            ((DownloadDao) freeManager).saveFreeSticker(item);
        }
    }
}

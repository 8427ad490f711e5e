/*
 * Runnable carrying a MaskLayer to a MultipleFreeBackgroundFragment; when run, it saves the layer
 * as a free sticker through the fragment's shopManager, and does nothing if that manager is null.
 */
package editor.ui;

import app.download.dao.CollageConfigDatabase;
import app.download.dao.DownloadDao;
import app.layout.model2.MaskLayer;
import com.fenvaro.lib.photos.editor.view.MultipleFreeBackgroundFragment;

public final class ResultDispatchTask implements Runnable {

    public final MultipleFreeBackgroundFragment view;
    public final MaskLayer result;

    public ResultDispatchTask(MultipleFreeBackgroundFragment view, MaskLayer result) {
        this.view = view;
        this.result = result;
    }

    @Override
    public final void run() {
        MultipleFreeBackgroundFragment view = this.view;
        MaskLayer result = this.result;
        // The manager is read when the task runs rather than when it is built, and the call
        // requires that object to also be a DownloadDao.
        CollageConfigDatabase shopManager = view.shopManager;
        if (shopManager != null) {
            ((DownloadDao) shopManager).saveFreeSticker(result);
        }
    }
}

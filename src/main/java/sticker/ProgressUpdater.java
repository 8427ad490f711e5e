/*
 * Runs on the detail fragment's progress view. It shows a value such as 42 as the bar progress and
 * the text "42%", then stores it in syncState so DownloadStateObserver posts only higher values.
 */
package sticker;

public final class ProgressUpdater
        implements Runnable
{
    public final DownloadStateObserver observer;
    public final int progress;

    public ProgressUpdater(DownloadStateObserver downloadstateobserver, int i)
    {
        observer = downloadstateobserver;
        progress = i;
    }

    @Override
    public final void run()
    {
        observer.owner.downloadProgress.setProgress(progress);
        observer.owner.downloadProgress.setText(progress + "%");
        observer.owner.syncState = progress;
    }
}

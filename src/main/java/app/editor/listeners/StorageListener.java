/*
 * Ties a PathAdapter path callback to the storage activity; it adds nothing beyond holding that
 * activity.
 */
package app.editor.listeners;

import com.fenvaro.lib.photos.editor.activity.StorageActivity;

import editor.adapter.PathAdapter;

public final class StorageListener implements PathAdapter.PathListener {
    public final StorageActivity activity;

    public StorageListener(StorageActivity storageActivity) {
        this.activity = storageActivity;
    }
}

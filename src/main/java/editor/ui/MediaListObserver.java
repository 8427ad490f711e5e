/*
 * Observer that rebuilds a FreeBackgroundFragment's background list from a MaskLayer list and
 * restores its selection. It first resets entries in state 2 whose file is missing and stores each
 * reset entry on its own thread. It then fills host.freeList with a header entry plus the items in
 * state 0 or 2, copies that list into the adapter, chooses freePosition and scrolls to it. It
 * reads and writes the host's freeList, freePosition, customImagePath and selection fields
 * directly.
 */
package editor.ui;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import app.layout.model2.MaskLayer;

import editor.adapter.FreeAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaListObserver implements Observer {
    public final FreeBackgroundFragment host;

    public MediaListObserver(FreeBackgroundFragment host) {
        this.host = host;
    }

    @Override
    public void onChanged(Object list) {
        List<MaskLayer> items = (List<MaskLayer>) list;
        if (items != null) {
            int i = 0;
            for (i = 0; i < items.size(); i++) {
                MaskLayer layer = items.get(i);
                // Items in state 2 whose file is missing are reset to state 1 and stored again
                if (layer.maskWidth == 2 && !TextUtils.isEmpty(layer.path)) {
                    File file = new File(layer.path);
                    if (!file.exists()) {
                        layer.maskWidth = 1;
                        layer.startTime = 0;
                        layer.endTime = 0;
                        items.set(i, layer);
                        // Each reset item gets its own thread. The list is rebuilt below without
                        // waiting for these writes.
                        new Thread(new ItemUpdateTask(this, layer)).start();
                    }
                }
            }
            host.freeList.clear();
            // Index 0 is always this header entry, so position 0 in colour mode selects it and
            // real items start at 1. Items in state 1, including those just reset, are left out.
            host.freeList.add(0, new MaskLayer(-1, "free_background", ""));
            for (MaskLayer item : items) {
                if (item.maskWidth == 0 || item.maskWidth == 2) {
                    host.freeList.add(item);
                }
            }
            FreeAdapter adapter = host.freeAdapter;
            // This cast needs host.freeList to be an ArrayList.
            ArrayList<MaskLayer> backgroundList = (ArrayList<MaskLayer>) host.freeList;
            if (backgroundList != null) {
                adapter.items.clear();
                adapter.items.addAll(backgroundList);
                adapter.notifyDataSetChanged();
            }
            // A pending customImagePath is applied once and then cleared. Otherwise, unless
            // customImage is set, colour mode selects index 0 and non-colour mode selects
            // freePath.
            if (host.freePosition == 0 && !host.showColor && !TextUtils.isEmpty(host.customImagePath)) {
                host.freePosition = host.indexOfFreePath(host.customImagePath);
                host.freeAdapter.setSelectedIndex(host.freePosition);
                host.customImagePath = null;
            } else if (!host.customImage) {
                if (host.showColor) {
                    host.freePosition = 0;
                } else {
                    host.freePosition = host.indexOfFreePath(host.freePath);
                }
                host.freeAdapter.setSelectedIndex(host.freePosition);
                host.showColorLayout(host.showColor);
            }
            // A negative position, or one past the end of freeList, skips the scroll.
            if (host.freePosition >= 0 && host.freePosition < host.freeList.size()) {
                host.freeRecycler.smoothScrollToPosition(host.freePosition);
            }

        }
    }
}

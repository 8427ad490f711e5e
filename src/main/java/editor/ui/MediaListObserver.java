package editor.ui;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import app.layout.model2.MaskLayer;

import editor.adapter.FreeAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds the background list whenever the stored mask layers change. maskWidth serves as a state
 * here; states 0 and 2 are listed and state 1 is not.
 */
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
                        new Thread(new ItemUpdateTask(this, layer)).start();
                    }
                }
            }
            host.backgroundList.clear();
            // Index 0 is always the "free_background" placeholder, so real items start at 1.
            host.backgroundList.add(0, new MaskLayer(-1, "free_background", ""));
            for (MaskLayer item : items) {
                if (item.maskWidth == 0 || item.maskWidth == 2) {
                    host.backgroundList.add(item);
                }
            }
            FreeAdapter adapter = host.backgroundAdapter;
            ArrayList<MaskLayer> backgroundList = host.backgroundList;
            if (backgroundList != null) {
                adapter.items.clear();
                adapter.items.addAll(backgroundList);
                adapter.notifyDataSetChanged();
            }
            // A pending freeImagePath is applied once and then cleared. Otherwise, unless
            // customImage is set, colour mode selects index 0 and non-colour mode selects
            // freePath.
            if (host.backgroundIndex == 0 && !host.colorVisible && !TextUtils.isEmpty(host.freeImagePath)) {
                host.backgroundIndex = host.indexOfPath(host.freeImagePath);
                host.backgroundAdapter.setSelectedIndex(host.backgroundIndex);
                host.freeImagePath = null;
            } else if (!host.customImage) {
                if (host.colorVisible) {
                    host.backgroundIndex = 0;
                } else {
                    host.backgroundIndex = host.indexOfPath(host.freePath);
                }
                host.backgroundAdapter.setSelectedIndex(host.backgroundIndex);
                host.setColorLayoutVisible(host.colorVisible);
            }
            // The range check skips scrolling when the index is negative or past the end.
            if (host.backgroundIndex >= 0 && host.backgroundIndex < host.backgroundList.size()) {
                host.backgroundRecycler.P0(host.backgroundIndex);
            }

        }
    }
}

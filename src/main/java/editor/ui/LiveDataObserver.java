package editor.ui;

import android.app.Application;

import androidx.lifecycle.Observer;

import app.layout.model2.TextLayer;

import com.fenvaro.lib.photos.editor.view.MultipleCollageFragment;
import com.fenvaro.lib.photos.editor.view.TextLayerFragment;
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment;

import editor.adapter.CollageBackgroundHeadAdapter;
import editor.adapter.CutoutBackgroundAdapter;
import editor.background.BackgroundDatabase;
import app.model.EditorItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One Observer type serves several screens. kind decides how target and the delivered value are
 * cast, so a kind paired with the wrong target type throws ClassCastException.
 */
public final class LiveDataObserver implements Observer {
    public final int kind;
    public final Object target;

    public LiveDataObserver(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = 0;
        switch (this.kind) {
            case 0:
                BackgroundFragment backgroundFragment = (BackgroundFragment) this.target;
                List<EditorItem> list = (List) obj;
                // Kind 0: a null list leaves the background fragment untouched.
                if (list != null) {
                    backgroundFragment.items = list;
                    CollageBackgroundHeadAdapter collageBackgroundHeadAdapter = backgroundFragment.tabAdapter;
                    collageBackgroundHeadAdapter.getClass();
                    // An empty list still replaces the fragment's items, but the tab adapter keeps
                    // its old tabs.
                    if (list.size() > 0) {
                        collageBackgroundHeadAdapter.items.clear();
                        collageBackgroundHeadAdapter.items.addAll(list);
                        collageBackgroundHeadAdapter.notifyDataSetChanged();
                    }
                    if (list.size() > 0) {
                        // selectPosition is only checked against 0. It must also be below the list
                        // size, or get throws.
                        if (backgroundFragment.selectPosition >= 0 && list.get(backgroundFragment.selectPosition) != null) {
                            backgroundFragment.selectedPath = list.get(backgroundFragment.selectPosition).path;
                        }
                        // One query runs per item path. Each result goes to its own
                        // ResultListObserver, which appends a group, so the groups arrive in
                        // completion order, not list order.
                        while (i < list.size()) {
                            String str = list.get(i).path;
                            Application application = backgroundFragment.viewModel.application;
                            // The database is created on first use. Until it exists, the view
                            // model's application must be set, or the next line dereferences null.
                            if (BackgroundDatabase.instance == null && application != null) {
                                BackgroundDatabase.instance = new BackgroundDatabase(application);
                            }
                            BackgroundDatabase.instance.getDao().queryByPath(str).d(backgroundFragment.getViewLifecycleOwner(), new ResultListObserver(backgroundFragment, str));
                            i++;
                        }
                        return;
                    }
                    return;
                }
                int unsetIndex = BackgroundFragment.UNSET_INDEX;
                backgroundFragment.getClass();
                return;
            case 1:
                TextLayerFragment textLayerFragment = (TextLayerFragment) this.target;
                List<TextLayer> list2 = (List) obj;
                int defaultPosition = TextLayerFragment.DEFAULT_POSITION;
                di.g_2.f(textLayerFragment, "this$0");
                if (list2 != null) {
                    // Kind 1: the list is fully reloaded when nothing is loaded yet or a refresh
                    // is forced. Otherwise it is accepted only when its first font name matches
                    // the selected one, and other updates are ignored.
                    if (textLayerFragment.layerItems.size() != 0 && !textLayerFragment.forceRefresh) {
                        if (list2.get(0).fontName.equals(textLayerFragment.selectedFontName)) {
                            textLayerFragment.onItemsLoaded(list2);
                            textLayerFragment.layerItems.clear();
                            textLayerFragment.layerItems.addAll(list2);
                            CutoutBackgroundAdapter cutoutBackgroundAdapter = textLayerFragment.adapter;
                            di.g_2.c(cutoutBackgroundAdapter);
                            ArrayList arrayList = textLayerFragment.layerItems;
                            if (arrayList != null) {
                                cutoutBackgroundAdapter.items.clear();
                                cutoutBackgroundAdapter.items.addAll(arrayList);
                                cutoutBackgroundAdapter.notifyDataSetChanged();
                            }
                            ArrayList arrayList2 = textLayerFragment.layerItems;
                            boolean found = false;
                            // The search for the selected type runs while holding the fragment's
                            // lock.
                            synchronized (textLayerFragment) {
                                Iterator it = arrayList2.iterator();
                                while (it.hasNext()) {
                                    if (((TextLayer) it.next()).type.equals(textLayerFragment.selectedType)) {
                                        found = true;
                                        break;
                                    }
                                }
                            }
                            if (found) {
                                textLayerFragment.waitingForItem = false;
                                // selectedIndex must lie within layerItems. The item is applied
                                // unless its fontSize is 1.
                                TextLayer textLayer = (TextLayer) textLayerFragment.layerItems.get(textLayerFragment.selectedIndex);
                                if (textLayer.fontSize != 1) {
                                    textLayerFragment.applyItem(textLayer);
                                }
                            }
                        }
                    } else {
                        textLayerFragment.onItemsLoaded(list2);
                        textLayerFragment.layerItems.clear();
                        textLayerFragment.layerItems.addAll(list2);
                        CutoutBackgroundAdapter cutoutBackgroundAdapter2 = textLayerFragment.adapter;
                        di.g_2.c(cutoutBackgroundAdapter2);
                        ArrayList arrayList3 = textLayerFragment.layerItems;
                        if (arrayList3 != null) {
                            cutoutBackgroundAdapter2.items.clear();
                            cutoutBackgroundAdapter2.items.addAll(arrayList3);
                            cutoutBackgroundAdapter2.notifyDataSetChanged();
                        }
                        CutoutBackgroundAdapter cutoutBackgroundAdapter3 = textLayerFragment.adapter;
                        di.g_2.c(cutoutBackgroundAdapter3);
                        // Both indexes get the same value, so the adapter has no separate earlier
                        // highlight to clear.
                        int position = textLayerFragment.findPosition(textLayerFragment.selectedKey);
                        cutoutBackgroundAdapter3.previousIndex = position;
                        cutoutBackgroundAdapter3.selectedIndex = position;
                        cutoutBackgroundAdapter3.notifyDataSetChanged();
                    }
                }
                // This is cleared after every delivery, including a null one, so a forced refresh
                // takes effect only once.
                textLayerFragment.forceRefresh = false;
                return;
            case 2:
                ci.l_2 function = (ci.l_2) this.target;
                int defaultValue = MultipleCollageFragment.defaultValue;
                di.g_2.f(function, "$tmp0");
                // Kind 2 passes the value unchanged to the wrapped function.
                function.invoke(obj);
                return;
            default:
                PhotosFragment photosFragment = (PhotosFragment) this.target;
                int intValue = ((Integer) obj).intValue();
                int defaultIndex = PhotosFragment.defaultIndex;
                di.g_2.f(photosFragment, "this$0");
                // Any other kind: the value must be an Integer. The timeline type is written only
                // when it changes, but data reloads on every delivery.
                if (photosFragment.timeLineType != intValue) {
                    photosFragment.timeLineType = intValue;
                }
                photosFragment.reloadData();
                return;
        }
    }
}

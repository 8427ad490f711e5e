package editor.ui;

import android.app.Application;

import androidx.lifecycle.Observer;

import app.layout.model2.TextLayer;

import com.fenvaro.lib.photos.editor.view.MultipleCollageFragment;
// [joins with editor-tools] import com.fenvaro.lib.photos.editor.view.TextLayerFragment;
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment;

import editor.adapter.CollageBackgroundHeadAdapter;
// [joins with editor-tools] import editor.adapter.CutoutBackgroundAdapter;
import editor.background.BackgroundDatabase;
import app.model.EditorItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * One Observer type serves several screens. kind decides how target and the delivered value are
 * cast, so a kind paired with the wrong target type throws ClassCastException.
 */
public final class LiveDataObserver implements Observer {
    public final int kind;
    public final Object target;

    public LiveDataObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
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
                        // selectPosition is checked against 0 and against the list size before get.
                        if (backgroundFragment.selectPosition >= 0 && backgroundFragment.selectPosition < list.size() && list.get(backgroundFragment.selectPosition) != null) {
                            backgroundFragment.selectedPath = list.get(backgroundFragment.selectPosition).name;
                        }
                        // One query runs per item path. Each result goes to its own
                        // ResultListObserver, which appends a group, so the groups arrive in
                        // completion order, not list order.
                        while (i < list.size()) {
                            String str = list.get(i).name;
                            Application application = backgroundFragment.viewModel.getApplication();
                            // The database is created on first use. Until it exists, the view
                            // model's application must be set, or the next line dereferences null.
                            if (BackgroundDatabase.instance == null && application != null) {
                                BackgroundDatabase.instance = new BackgroundDatabase(application);
                            }
                            BackgroundDatabase.instance.getDao().getBackgrounds(str).observe(backgroundFragment.getViewLifecycleOwner(), new ResultListObserver(backgroundFragment, str));
                            i++;
                        }
                        return;
                    }
                    return;
                }
                int unsetIndex = BackgroundFragment.UNSET_INDEX;
                backgroundFragment.getClass();
                return;
            // [joins with editor-tools] case 1:
                // [joins with editor-tools] TextLayerFragment textLayerFragment = (TextLayerFragment) this.target;
                // [joins with editor-tools] List<TextLayer> list2 = (List) obj;
                // [joins with editor-tools] int defaultPosition = TextLayerFragment.DEFAULT_POSITION;
                // [joins with editor-tools] Intrinsics.checkNotNullParameter(textLayerFragment, "this$0");
                // [joins with editor-tools] if (list2 != null) {
                    // [joins with editor-tools] // Kind 1: the list is fully reloaded when nothing is loaded yet or a refresh
                    // [joins with editor-tools] // is forced. Otherwise it is accepted only when its first font name matches
                    // [joins with editor-tools] // the selected one, and other updates are ignored.
                    // [joins with editor-tools] if (textLayerFragment.layerItems.size() != 0 && !textLayerFragment.forceRefresh) {
                        // [joins with editor-tools] if (list2.get(0).fontName.equals(textLayerFragment.selectedFontName)) {
                            // [joins with editor-tools] textLayerFragment.onItemsLoaded(list2);
                            // [joins with editor-tools] textLayerFragment.layerItems.clear();
                            // [joins with editor-tools] textLayerFragment.layerItems.addAll(list2);
                            // [joins with editor-tools] CutoutBackgroundAdapter cutoutBackgroundAdapter = textLayerFragment.adapter;
                            // [joins with editor-tools] Intrinsics.checkNotNull(cutoutBackgroundAdapter);
                            // [joins with editor-tools] ArrayList arrayList = textLayerFragment.layerItems;
                            // [joins with editor-tools] if (arrayList != null) {
                                // [joins with editor-tools] cutoutBackgroundAdapter.items.clear();
                                // [joins with editor-tools] cutoutBackgroundAdapter.items.addAll(arrayList);
                                // [joins with editor-tools] cutoutBackgroundAdapter.notifyDataSetChanged();
                            // [joins with editor-tools] }
                            // [joins with editor-tools] ArrayList arrayList2 = textLayerFragment.layerItems;
                            // [joins with editor-tools] boolean found = false;
                            // [joins with editor-tools] // The search for the selected type runs while holding the fragment's
                            // [joins with editor-tools] // lock.
                            // [joins with editor-tools] synchronized (textLayerFragment) {
                                // [joins with editor-tools] Iterator it = arrayList2.iterator();
                                // [joins with editor-tools] while (it.hasNext()) {
                                    // [joins with editor-tools] if (((TextLayer) it.next()).type.equals(textLayerFragment.selectedType)) {
                                        // [joins with editor-tools] found = true;
                                        // [joins with editor-tools] break;
                                    // [joins with editor-tools] }
                                // [joins with editor-tools] }
                            // [joins with editor-tools] }
                            // [joins with editor-tools] if (found) {
                                // [joins with editor-tools] textLayerFragment.waitingForItem = false;
                                // [joins with editor-tools] // selectedIndex must lie within layerItems. The item is applied
                                // [joins with editor-tools] // unless its fontSize is 1.
                                // [joins with editor-tools] TextLayer textLayer = (TextLayer) textLayerFragment.layerItems.get(textLayerFragment.selectedIndex);
                                // [joins with editor-tools] if (textLayer.fontSize != 1) {
                                    // [joins with editor-tools] textLayerFragment.applyItem(textLayer);
                                // [joins with editor-tools] }
                            // [joins with editor-tools] }
                        // [joins with editor-tools] }
                    // [joins with editor-tools] } else {
                        // [joins with editor-tools] textLayerFragment.onItemsLoaded(list2);
                        // [joins with editor-tools] textLayerFragment.layerItems.clear();
                        // [joins with editor-tools] textLayerFragment.layerItems.addAll(list2);
                        // [joins with editor-tools] CutoutBackgroundAdapter cutoutBackgroundAdapter2 = textLayerFragment.adapter;
                        // [joins with editor-tools] Intrinsics.checkNotNull(cutoutBackgroundAdapter2);
                        // [joins with editor-tools] ArrayList arrayList3 = textLayerFragment.layerItems;
                        // [joins with editor-tools] if (arrayList3 != null) {
                            // [joins with editor-tools] cutoutBackgroundAdapter2.items.clear();
                            // [joins with editor-tools] cutoutBackgroundAdapter2.items.addAll(arrayList3);
                            // [joins with editor-tools] cutoutBackgroundAdapter2.notifyDataSetChanged();
                        // [joins with editor-tools] }
                        // [joins with editor-tools] CutoutBackgroundAdapter cutoutBackgroundAdapter3 = textLayerFragment.adapter;
                        // [joins with editor-tools] Intrinsics.checkNotNull(cutoutBackgroundAdapter3);
                        // [joins with editor-tools] // Both indexes get the same value, so the adapter has no separate earlier
                        // [joins with editor-tools] // highlight to clear.
                        // [joins with editor-tools] int position = textLayerFragment.findPosition(textLayerFragment.selectedKey);
                        // [joins with editor-tools] cutoutBackgroundAdapter3.previousIndex = position;
                        // [joins with editor-tools] cutoutBackgroundAdapter3.selectedIndex = position;
                        // [joins with editor-tools] cutoutBackgroundAdapter3.notifyDataSetChanged();
                    // [joins with editor-tools] }
                // [joins with editor-tools] }
                // [joins with editor-tools] // This is cleared after every delivery, including a null one, so a forced refresh
                // [joins with editor-tools] // takes effect only once.
                // [joins with editor-tools] textLayerFragment.forceRefresh = false;
                // [joins with editor-tools] return;
            case 2:
                kotlin.jvm.functions.Function1 function = (kotlin.jvm.functions.Function1) this.target;
                int defaultValue = MultipleCollageFragment.defaultValue;
                Intrinsics.checkNotNullParameter(function, "$tmp0");
                // Kind 2 passes the value unchanged to the wrapped function.
                function.invoke(obj);
                return;
            default:
                PhotosFragment photosFragment = (PhotosFragment) this.target;
                int intValue = ((Integer) obj).intValue();
                int defaultIndex = PhotosFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(photosFragment, "this$0");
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

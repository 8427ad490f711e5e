/*
 * Routes a LiveData value to one of three fragments by type code. Code 0 hands a list to work
 * launched for a MosaicFragment, and code 1 merges a list of ElementLayer items into an
 * ElementListFragment and its adapter. Any other code shows a SearchResultItem in an
 * AlbumViewerFragment. The ElementListFragment branch reads and writes the fragment's loading,
 * skipUpdate, currentPath, currentType, selectedIndex and pendingSelect fields, so its effect
 * depends on the state the fragment set before the emission.
 */
package com.fenvaro.lib.photos.editor.view;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import viewer.AlbumViewerFragment;
import app.layout.model2.ElementLayer;
import app.model2.SearchResultItem;
import editor.adapter.CutoutBackgroundAdapter2;
import holder.AppContextHolder;
import kotlin.jvm.internal.Intrinsics;

/** Forwards LiveData updates to one of several fragments, chosen by {@link #type}. */
public final class SwitchingObserver implements Observer {
    /**
     * 0 and 1 select their own cases, and any other value takes the AlbumViewerFragment branch.
     */
    public final int type;
    public final Fragment fragment;

    public SwitchingObserver(int type, Fragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                MosaicFragment mosaicFragment = (MosaicFragment) this.fragment;
                List list = (List) obj;
                int i = MosaicFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(mosaicFragment, "this$0");
                // This branch has no null check, so a null list is handed on unchanged to the
                // launched work along with the fragment's errorHandler.
                AppContextHolder.launch(mosaicFragment, mosaicFragment.errorHandler, new CategoryMosaicFragment$loadData$1$1(mosaicFragment, list, null), 2);
                break;
            case 1:
                ElementListFragment listFragment = (ElementListFragment) this.fragment;
                List list2 = (List) obj;
                int i2 = ElementListFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(listFragment, "this$0");
                // A null list, or any list arriving while loading is set, is dropped, and
                // skipUpdate keeps its value.
                if (list2 != null && !listFragment.loading) {
                    // A full replace happens when the fragment has no items yet or skipUpdate is
                    // set. Otherwise the list is taken only if its first element has the
                    // fragment's currentPath. An empty list, or one for another path, changes
                    // nothing but skipUpdate.
                    if (listFragment.items.size() == 0 || listFragment.skipUpdate) {
                        listFragment.setItems(list2);
                        listFragment.items.clear();
                        listFragment.items.addAll(list2);
                        CutoutBackgroundAdapter2 cutoutBackgroundAdapter2 = listFragment.adapter;
                        Intrinsics.checkNotNull(cutoutBackgroundAdapter2);
                        ArrayList arrayList = listFragment.items;
                        if (arrayList != null) {
                            // The adapter gets its own copy of the items, so later edits to
                            // listFragment.items do not change the adapter's list.
                            cutoutBackgroundAdapter2.items.clear();
                            cutoutBackgroundAdapter2.items.addAll(arrayList);
                            cutoutBackgroundAdapter2.refreshItems();
                        }
                        CutoutBackgroundAdapter2 cutoutBackgroundAdapter22 = listFragment.adapter;
                        Intrinsics.checkNotNull(cutoutBackgroundAdapter22);
                        // The selection is recomputed from initialPosition and stored as both
                        // selectedPosition and lastSelected. A second refresh then shows it.
                        int iComputeSelection = listFragment.computeSelection(listFragment.initialPosition);
                        cutoutBackgroundAdapter22.selectedPosition = iComputeSelection;
                        cutoutBackgroundAdapter22.lastSelected = iComputeSelection;
                        cutoutBackgroundAdapter22.refreshItems();
                    } else if (!list2.isEmpty() && ((ElementLayer) list2.get(0)).path.equals(listFragment.currentPath)) {
                        listFragment.setItems(list2);
                        listFragment.items.clear();
                        listFragment.items.addAll(list2);
                        ArrayList arrayList2 = listFragment.items;
                        // The selection is only restored while the current type is still in the list
                        boolean found = false;
                        // The scan holds the fragment's monitor, so it cannot interleave with
                        // other code that synchronizes on the same fragment.
                        synchronized (listFragment) {
                            Iterator it = arrayList2.iterator();
                            while (it.hasNext()) {
                                if (((ElementLayer) it.next()).type.equals(listFragment.currentType)) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                        // selectedIndex must lie inside the new list. With 4 items, an index of 4
                        // or -1 skips the selection and leaves pendingSelect unchanged.
                        if (found && listFragment.selectedIndex >= 0 && listFragment.selectedIndex < listFragment.items.size()) {
                            ElementLayer elementLayer = (ElementLayer) listFragment.items.get(listFragment.selectedIndex);
                            // A null entry or a layer whose layerX is 1 is not selected, but
                            // pendingSelect is still cleared.
                            if (elementLayer != null && elementLayer.layerX != 1) {
                                listFragment.selectLayer(elementLayer);
                            }
                            listFragment.pendingSelect = false;
                        }
                    }
                    // skipUpdate is cleared after every non-null emission handled while not
                    // loading, so setting it forces a full replace for the next such emission
                    // only.
                    listFragment.skipUpdate = false;
                }
                break;
            default:
                AlbumViewerFragment albumViewerFragment = (AlbumViewerFragment) this.fragment;
                SearchResultItem searchResultItem = (SearchResultItem) obj;
                int i3 = AlbumViewerFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(albumViewerFragment, "this$0");
                Intrinsics.checkNotNullParameter(searchResultItem, "it");
                // initialize runs only for the first result the fragment receives, while
                // searchResult is still null.
                if (albumViewerFragment.searchResult == null) {
                    albumViewerFragment.initialize();
                }
                albumViewerFragment.searchResult = searchResultItem;
                ArrayList arrayList3 = new ArrayList();
                // mediaList is a new list copied from the result, so the fragment and adapter do
                // not share the result's list object.
                arrayList3.addAll(searchResultItem.mediaList);
                albumViewerFragment.mediaList = arrayList3;
                albumViewerFragment.setEmptyVisible(arrayList3.isEmpty());
                albumViewerFragment.getAdapter().submitList(albumViewerFragment.mediaList);
                String str = searchResultItem.title;
                // A null title keeps the current text, but the subtitle below is always updated
                // from the result's counts.
                if (str != null) {
                    albumViewerFragment.getTitleView().setText(str);
                }
                albumViewerFragment.updateSubTitle(searchResultItem.imageCount, searchResultItem.videoCount);
                break;
        }
    }
}

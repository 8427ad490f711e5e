/*
 * Passes each LiveData value to a fragment picked by the constructor's type code. Code 0 loads
 * collage layouts for a CategoryFloatFragment from a CoverSet, and code 1 refreshes an
 * AlbumChildFragment from AlbumChildData. Every other code shows a media list in a
 * CutoutChildrenFragment. Each branch casts the value to the type it expects, so the type code
 * must match the LiveData the observer is registered on.
 */
package com.fenvaro.lib.photos.editor.view;

import android.app.Application;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import album.child.AlbumChildFragment;
import app.collage.resources.CoverSet;
import app.download.dao.StickerViewModel;
import editor.ui.CategoryFloatFragment;
import editor.ui.LiveDataObserver2;
import albumdata.AlbumChildData;

import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.ui.children.CutoutChildrenFragment;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/** Forwards LiveData updates to one of several fragments, chosen by {@link #type}. */
public final class FragmentLiveDataObserver implements Observer {
    /**
     * Picks the branch in onChanged. 0 and 1 have their own cases, and any other value, including
     * a negative one, goes to the CutoutChildrenFragment branch.
     */
    public final int type;
    /**
     * The fragment that receives the update, cast to the class that the type code selects.
     */
    public final Fragment fragment;

    public FragmentLiveDataObserver(int type, Fragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                CategoryFloatFragment categoryFloatFragment = (CategoryFloatFragment) this.fragment;
                CoverSet coverSet = (CoverSet) obj;
                int i = CategoryFloatFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(categoryFloatFragment, "this$0");
                // A null CoverSet is ignored, so the previous coverSet and groupKey stay in place.
                if (coverSet != null) {
                    categoryFloatFragment.coverSet = coverSet;
                    StringBuilder sb = new StringBuilder();
                    sb.append("splicingCollage");
                    // The key is the literal prefix followed by splicingId, so splicingId 7 gives
                    // "splicingCollage7". The same string is stored in groupKey and used for the
                    // sticker query.
                    sb.append(categoryFloatFragment.splicingId);
                    String string = sb.toString();
                    categoryFloatFragment.groupKey = string;
                    Application application = categoryFloatFragment.requireActivity().getApplication();
                    Intrinsics.checkNotNullExpressionValue(application, "requireActivity().application");
                    // The group LiveData is observed with the view lifecycle owner, so updates
                    // stop when the fragment's view is destroyed.
                    ViewModelProvider.AndroidViewModelFactory.Companion.getInstance(application).create(StickerViewModel.class).getItemsByGroup(string).observe(categoryFloatFragment.getViewLifecycleOwner(), new LiveDataObserver2(new LayoutsFragment$loadSplicing$1(categoryFloatFragment), 1));
                }
                break;
            case 1:
                AlbumChildFragment albumChildFragment = (AlbumChildFragment) this.fragment;
                AlbumChildData albumChildData = (AlbumChildData) obj;
                int i2 = AlbumChildFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(albumChildFragment, "this$0");
                // Null data leaves the album view unchanged.
                if (albumChildData != null) {
                    List list = albumChildData.items;
                    // Selection state and the empty view are updated from the new list before the
                    // adapter receives it. An empty list shows the empty view.
                    albumChildFragment.updateSelectState(list);
                    albumChildFragment.setEmptyVisible(list.isEmpty());
                    albumChildFragment.mediaItems = albumChildData.mediaItems;
                    albumChildFragment.getAdapter().submitList(list);
                    // The subtitle uses the image and video counts carried in the data, not counts
                    // taken from the list.
                    albumChildFragment.updateSubTitle(albumChildData.imageCount, albumChildData.videoCount);
                    break;
                }
                break;
            default:
                CutoutChildrenFragment cutoutChildrenFragment = (CutoutChildrenFragment) this.fragment;
                List<MediaItem> list2 = (List) obj;
                int i3 = CutoutChildrenFragment.DEFAULT_FILE_SOURCE_TYPE;
                Intrinsics.checkNotNullParameter(cutoutChildrenFragment, "this$0");
                // Unlike the other branches, this one does not skip a null list, because this
                // check throws.
                Intrinsics.checkNotNullParameter(list2, "it");
                cutoutChildrenFragment.setNoPhotosVisible(list2.isEmpty());
                cutoutChildrenFragment.getAdapter().submitList(list2);
                // The title comes from the first item's album name only when the fragment has no
                // albumTitle. An empty list leaves the title unchanged.
                if (cutoutChildrenFragment.albumTitle == null && (!list2.isEmpty())) {
                    MediaItem mediaItem = list2.get(0);
                    Toolbar toolbar = cutoutChildrenFragment.toolbar;
                    // Reading the toolbar before it is set throws an uninitialized-property
                    // exception naming mToolbar.
                    if (toolbar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mToolbar");
                        throw null;
                    }
                    toolbar.setTitle(mediaItem.albumName);
                }
                break;
        }
    }
}

/*
 * Packs the media type, album, item, source grid, initial pick state and pick limit into the
 * arguments of a PickerFragment2. After the parent builds its view, this class wires the zoom
 * image's transition name and the pick check box to a MediaSelectListener. The listener given to
 * newInstance is only held in a field, so a recreated fragment takes it from the activity instead.
 * A check-box change goes to onItemSelectionChanged only when it differs from the listener's state
 * and keeps within maxPicked.
 */
package media.gallery.library.select.ui.gallery.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.view.ViewCompat;

import collage.photocollage.editor.collagemaker.R;

import app.gallery.lib.ui.photos.library.fragment.PickerFragment2;

import com.fenvaro.lib.cgallery.datas.bean.AlbumItem;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;

import media.gallery.library.base.listener.MediaSelectListener;
import media.gallery.library.base.listener.SelectionCountProvider;

/**
 * The select screen's picker: the zoom screen's item view (PickerFragment2) over the grid, whose
 * pick box picks through the select screen, up to the largest count.
 */
public class PickerFragment extends PickerFragment2 {
    /**
     * Not kept in the arguments, so it is null after the fragment is recreated; onViewCreated then
     * falls back to the activity.
     */
    private MediaSelectListener listener;

    /** from is the grid it opened from (0 all media, 1 an album). */
    public static PickerFragment newInstance(MediaSelectListener listener, int mediaType, AlbumItem album, MediaItem item,
                                             int from, boolean singleSelect, int maxPicked) {
        PickerFragment fragment = new PickerFragment();
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putInt("key-media-type", mediaType);
        args.putParcelable("args-album", album);
        args.putParcelable("args-item", item);
        args.putInt("args-from", from);
        // The initial pick state is read from the listener once, when the fragment is built.
        args.putBoolean("key-item-picked", listener.isSelected(item));
        args.putBoolean("key-item-single-select", singleSelect);
        args.putInt("key-max-picked", maxPicked);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listener == null && getActivity() instanceof MediaSelectListener) {
            listener = (MediaSelectListener) getActivity();
        }
        MediaItem item = requireArguments().getParcelable("args-item");
        // Falls back to 9 when the argument is absent.
        int maxPicked = requireArguments().getInt("key-max-picked", 9);
        if (item == null || listener == null) {
            return;
        }
        // It uses the same name as the grid cell, the item id, so the shared-element transition
        // pairs the two views.
        ViewCompat.setTransitionName(view.findViewById(R.id.cgallery_picker_zoom_image), String.valueOf(item.id));
        CheckBox check = view.findViewById(R.id.cgallery_picker_zoom_check);
        check.setOnCheckedChangeListener((button, isChecked) -> {
            // It also stops loops. When setChecked(false) below reverts a refused pick, this
            // listener runs again with false, which equals isSelected, so it returns here.
            if (isChecked == listener.isSelected(item)) {
                return;
            }
            // A full list takes no more picks.
            if (isChecked && listener instanceof SelectionCountProvider
                    && ((SelectionCountProvider) listener).getSelectedCount() >= maxPicked) {
                button.setChecked(false);
                return;
            }
            listener.onItemSelectionChanged(item, isChecked);
        });
    }
}

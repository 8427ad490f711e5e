/*
 * Handles a two-choice dialog that puts the picker's selected items into the album named by
 * albumName: choice 0 copies and choice 1 moves. Both first show the copying message on the
 * progress dialog. Copy calls the view model directly. Move on Android 11 or later snapshots
 * selectedItems into tempItems and requests write access with code 8; on earlier versions it calls
 * move2NewAlbum directly. A null albumName, or any other choice, does nothing.
 */
package gallery.picker;

import android.content.DialogInterface;

import dialog.ProgressDialog;
import app.media.trash.MediaActionHelper;
import app.media.util.StoragePaths;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.photos.gallery.common.lib.ui.picker.PickerFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PickerCopyListener implements DialogInterface.OnClickListener {
    public PickerCopyListener(PickerFragment pickerFragment) {
        this.fragment = pickerFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        PickerFragment pickerFragment = this.fragment;
        int defaultValue = PickerFragment.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(pickerFragment, "this$0");
        String albumName = pickerFragment.albumName;
        // With no album name the click is ignored and no progress message appears.
        if (albumName != null) {
            if (which != 0) {
                if (which == 1) {
                    ProgressDialog progressDialog = pickerFragment.progressDialog;
                    // A null progressDialog means it was never initialized, and this throws
                    // UninitializedPropertyAccessException naming mProgressDialog.
                    if (progressDialog == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mProgressDialog");
                        throw null;
                    }
                    progressDialog.showMessage(R.string.fenvaro_waiting_copying);
                    // Newer Android versions need write access to the originals first.
                    if (StoragePaths.isAndroid11OrLater()) {
                        // Clearing before addAll leaves tempItems holding exactly the current
                        // selection, with nothing left from an earlier request.
                        pickerFragment.tempItems.clear();
                        pickerFragment.tempItems.addAll(pickerFragment.selectedItems);
                        // The move itself is not started here; only write access is requested,
                        // with tempItems and code 8.
                        MediaActionHelper.requestWrite(pickerFragment, pickerFragment.tempItems, 8);
                    } else {
                        pickerFragment.getViewModel().move2NewAlbum(albumName, pickerFragment.selectedItems);
                    }
                }
            } else {
                ProgressDialog progressDialog = pickerFragment.progressDialog;
                if (progressDialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mProgressDialog");
                    throw null;
                }
                progressDialog.showMessage(R.string.fenvaro_waiting_copying);
                // The copy path has no version check and passes selectedItems straight to
                // copy2NewAlbum.
                pickerFragment.getViewModel().copy2NewAlbum(albumName, pickerFragment.selectedItems);
            }
        }
    }
    public final PickerFragment fragment;
}

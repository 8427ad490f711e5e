/*
 * Click handler for dialog buttons that only closes the dialog that was clicked. It ignores which
 * button was pressed and does nothing when the dialog is null.
 */
package app.gallery.player;

import android.content.DialogInterface;

import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int initMarker = GalleryVideoView.ZERO_VALUE;
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}

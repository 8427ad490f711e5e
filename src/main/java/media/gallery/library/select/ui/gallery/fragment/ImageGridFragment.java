package media.gallery.library.select.ui.gallery.fragment;

import android.os.Bundle;

import com.fenvaro.lib.cgallery.datas.bean.AlbumItem;

/** All media of one type (argument "media-type"), the grid of "Recent". */
public class ImageGridFragment extends MediaGridBaseFragment {
    @Override
    int mediaType(Bundle args) {
        return args.getInt("media-type", 1);
    }

    @Override
    AlbumItem album(Bundle args) {
        return null;
    }
}

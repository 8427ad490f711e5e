package media.gallery.library.select.ui.gallery.fragment;

import android.os.Bundle;

import com.fenvaro.lib.cgallery.datas.bean.AlbumItem;

/** The media of one type (argument "key-media-type") in one album ("args-album"). */
public class VideoGridFragment extends MediaGridBaseFragment {
    @Override
    int mediaType(Bundle args) {
        return args.getInt("key-media-type", 1);
    }

    @Override
    AlbumItem album(Bundle args) {
        return args.getParcelable("args-album");
    }
}

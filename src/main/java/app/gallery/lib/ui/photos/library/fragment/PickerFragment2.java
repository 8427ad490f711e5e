package app.gallery.lib.ui.photos.library.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.cgallery.datas.bean.MediaItem;

/**
 * One picker item shown large (the older gallery's zoom screen), with its pick box when the caller
 * lets it be checked. In single select a check hands the item back at once.
 */
public class PickerFragment2 extends Fragment {
    private MediaItem item;
    private boolean picked;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cgallery_fragment_picker_zoom, container, false);
        Bundle args = getArguments();
        if (args == null) {
            return view;
        }
        item = args.getParcelable("args-item");
        picked = args.getBoolean("key-item-picked", false);
        boolean canCheck = args.getBoolean("key-item_can_check", true);
        final boolean singleSelect = args.getBoolean("key-item-single-select", false);
        if (item != null) {
            // About the screen's size; the whole picture is not needed here.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = Math.max(1, Math.max(item.width, item.height) / 2048);
            ((ImageView) view.findViewById(R.id.cgallery_picker_zoom_image)).setImageBitmap(BitmapFactory.decodeFile(item.path, options));
            ((TextView) view.findViewById(R.id.cgallery_picker_zoom_name)).setText(item.displayName);
        }
        CheckBox check = view.findViewById(R.id.cgallery_picker_zoom_check);
        check.setVisibility(canCheck && item != null ? View.VISIBLE : View.GONE);
        check.setChecked(picked);
        check.setOnCheckedChangeListener((button, isChecked) -> {
            picked = isChecked;
            if (singleSelect && isChecked) {
                requireActivity().onBackPressed();
            }
        });
        return view;
    }

    /** The item and whether it is picked now, for the screen that opened the zoom. */
    public Intent getResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("args-item", item);
        intent.putExtra("key-item-picked", picked);
        return intent;
    }
}

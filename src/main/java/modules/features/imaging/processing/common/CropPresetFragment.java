/*
 * Builds in code a horizontally scrolling row with one text button for each CropRatio constant, in
 * declaration order, labelled with the constant's name. Each button holds its ratio as its tag,
 * and a tap passes that ratio to the crop view of the hosting CropActivity.
 */
package modules.features.imaging.processing.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.fenvaro.photos.imageprocs.crop.CropActivity;
import com.fenvaro.photos.imageprocs.crop.CropRatio;

/**
 * The crop screen's preset menu: one button for each CropRatio; a tap sets the crop view's
 * rectangle to that ratio.
 */
public final class CropPresetFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HorizontalScrollView scroll = new HorizontalScrollView(inflater.getContext());
        LinearLayout row = new LinearLayout(inflater.getContext());
        scroll.addView(row);
        for (CropRatio ratio : CropRatio.values()) {
            TextView button = new TextView(inflater.getContext());
            button.setText(ratio.name());
            // The click listener reads the ratio back from this tag.
            button.setTag(ratio);
            // Padding is in pixels, not dp.
            button.setPadding(24, 24, 24, 24);
            // requireActivity throws when the fragment is detached, and the cast fails when the
            // host is not a CropActivity.
            button.setOnClickListener(v -> ((CropActivity) requireActivity()).cropView.setRatio((CropRatio) v.getTag()));
            row.addView(button);
        }
        return scroll;
    }
}

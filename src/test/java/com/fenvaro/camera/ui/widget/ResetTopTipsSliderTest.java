/*
 * Builds a ResetTopTipsSlider by hand from a reset button and an outer-ring slider, then hands it
 * the ISO list preference before any measure or layout has happened. It then measures and lays the
 * view out at 1000 by 200 and checks two things: the ticks were placed against the laid-out track,
 * not the unmeasured one, and the slider value set beforehand is kept.
 */
package com.fenvaro.camera.ui.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageButton;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.cameracompat.preferences.ListPreference;

import lib.camera.app.common.AppCameraSettings;
import lib.camera.app.common.CameraPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResetTopTipsSliderTest {
    /** The preference comes before the first layout; the ticks follow the laid-out track. */
    @Test
    public void ticksSetBeforeLayoutSpanTheLaidOutTrack() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_NoActionBar);
        ResetTopTipsSlider view = new ResetTopTipsSlider(context);
        ImageButton reset = new ImageButton(context);
        // The children carry the ids the view looks up for its reset button and slider; without
        // them onFinishInflate would not find them.
        reset.setId(R.id.ui_slider_resetBtn);
        UiOuterRingSlider slider = new UiOuterRingSlider(context);
        slider.setId(R.id.ui_slider_slider);
        view.addView(reset);
        view.addView(slider);
        // Called directly because the children were added in code rather than inflated from a
        // layout.
        view.onFinishInflate();
        AppCameraSettings settings = new AppCameraSettings(context, CameraPreferences.getInstance(context));
        view.setListPreference((ListPreference) settings.getPreferenceGroup(R.xml.camera_preferences, 0, null)
                .findPreference("pref_camera_iso_key"));
        // Set before layout and checked after it, so relayout must not reset the value.
        slider.setValue(3);

        // Exact 1000 by 200 specs fix the track size that the tick positions are computed from.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 200);

        // ISO100 to ISO1600: five ticks, the last at the track's end.
        assertEquals(10, view.tickPositions.length);
        // Ten floats for five ticks means two values per tick, so index 8 is the first value of
        // the fifth tick; it must equal the side padding plus the track width.
        assertEquals(slider.getTrackSidePadding() + slider.getTrackWidth(), view.tickPositions[8], 0.01f);
        assertEquals(3f, slider.getValue(), 0f);
    }
}

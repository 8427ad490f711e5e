/*
 * Each test builds a FilterManager whose callback keeps the last rendered bitmap, applies filter
 * parameters and checks chosen pixels. The submitted photo is 8 by 8, with a left half of (100,
 * 120, 140) and a right half of (200, 60, 30). The tests cover brightness and reset, adjusting one
 * filter after another is added, saturation, a red curve, white balance from a touched pixel, a
 * lookup table, and rendering with given parameters.
 */
package app.filter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.fenvaro.gpuimagefilter.ImageProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.filter.params.CurveFilterParams;

/** The editor's filter engine on real pixels: parameters in, the rendered bitmap out. */
@RunWith(RobolectricTestRunner.class)
public class FilterManagerTest {
    private FilterManager manager;
    private Bitmap rendered;

    @Before
    public void setUp() {
        manager = new FilterManager(RuntimeEnvironment.getApplication(), false);
        // The callback only stores the bitmap, and the tests read rendered right after
        // submitBitmap, so they rely on the render reaching the callback before submitBitmap
        // returns.
        manager.setCallback(bitmap -> rendered = bitmap);
    }

    private static Bitmap photo() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                bitmap.setPixel(x, y, x < 4 ? Color.rgb(100, 120, 140) : Color.rgb(200, 60, 30));
            }
        }
        return bitmap;
    }

    /**
     * Every filter in these tests is set through a CurveFilterParams holding just its id and
     * intensity; a test sets any further fields itself.
     */
    private static CurveFilterParams params(ImageProcess.FilterIds id, float intensity) {
        CurveFilterParams params = new CurveFilterParams();
        params.setFilterId(id);
        params.setIntensity(intensity);
        return params;
    }

    @Test
    public void brightnessLightensThePhotoAndResetRestoresIt() {
        Bitmap photo = photo();
        manager.applyParameter(params(ImageProcess.FilterIds.BRIGHTNESS, 1f), false);
        manager.submitBitmap(photo);
        assertNotNull(rendered);
        // brightness 1 adds 0.2 of full scale: 100 + 51
        assertEquals(Color.rgb(151, 171, 191), rendered.getPixel(0, 0));

        manager.resetFilters();
        manager.submitBitmap(photo());
        assertEquals(Color.rgb(100, 120, 140), rendered.getPixel(0, 0));
    }

    @Test
    public void filterAppliedAfterAnotherLeavesTheEarlierOneAdjustable() {
        manager.applyParameter(params(ImageProcess.FilterIds.BRIGHTNESS, 1f), false);
        manager.applyFilter(new ImageProcess(ImageProcess.FilterIds.CONTRAST, RuntimeEnvironment.getApplication()));
        manager.applyParameter(params(ImageProcess.FilterIds.BRIGHTNESS, 0f), false);
        manager.submitBitmap(photo());
        // The earlier brightness filter was still found and set to 0 after contrast was added, so
        // the expected pixel is the untouched original.
        assertEquals(Color.rgb(100, 120, 140), rendered.getPixel(0, 0));
    }

    @Test
    public void saturationMinusOneTurnsGrey() {
        manager.applyParameter(params(ImageProcess.FilterIds.SATURATION, -1f), false);
        manager.submitBitmap(photo());
        // Pixel (6, 6) lies in the right half, (200, 60, 30), where the three channels differ
        // most.
        int c = rendered.getPixel(6, 6);
        assertEquals(Color.red(c), Color.green(c));
        assertEquals(Color.green(c), Color.blue(c));
    }

    @Test
    public void curvesMapEachChannelThroughItsTable() {
        CurveFilterParams params = params(ImageProcess.FilterIds.CURVES, 0f);
        int[] invert = new int[256];
        for (int i = 0; i < 256; i++) {
            invert[i] = 255 - i;
        }
        params.curve.setRedCurve(invert);
        manager.applyParameter(params, false);
        manager.submitBitmap(photo());
        // Only red goes through the inverted table, 255 - 100 = 155, while green and blue keep
        // their values.
        assertEquals(Color.rgb(155, 120, 140), rendered.getPixel(0, 0));
    }

    @Test
    public void whiteBalanceMakesTheTouchedPixelGrey() {
        CurveFilterParams params = params(ImageProcess.FilterIds.W_BALANCE, 0f);
        // (6, 2) lies in the right half, colour (200, 60, 30), so the gains found there must bring
        // those three channels level.
        params.touchX = 6;
        params.touchY = 2;
        manager.applyParameter(params, false);
        manager.submitBitmap(photo());
        int c = rendered.getPixel(6, 2);
        assertEquals(Color.red(c), Color.green(c), 1);
        assertEquals(Color.green(c), Color.blue(c), 1);
        // the same gains reach every pixel: blue is scaled by 96.7 / 30, so 140 saturates
        assertEquals(255, Color.blue(rendered.getPixel(0, 0)));
    }

    @Test
    public void lookupTableFilterMapsThroughItsLutPicture() {
        CurveFilterParams params = params(ImageProcess.FilterIds.LUT, 1f);
        // The lookup picture is given to lutIndex as a drawable resource id.
        params.lutIndex = collage.photocollage.editor.collagemaker.R.drawable.filter_lut_mono;
        manager.applyParameter(params, false);
        manager.submitBitmap(photo());
        int c = rendered.getPixel(6, 6);
        assertEquals(Color.red(c), Color.green(c), 2);
        assertEquals(Color.green(c), Color.blue(c), 2);
        // the grey of (200, 60, 30)
        assertEquals(100, Color.red(c), 3);
    }

    @Test
    public void frameRenderedWithOutputOffArrivesWhenOutputIsOn() {
        Bitmap photo = photo();
        manager.submitBitmap(photo);
        // The first submit gives the manager a frame, and rendered is cleared so that the check
        // below sees only what renderWithParameters delivers.
        rendered = null;
        manager.renderWithParameters(java.util.Collections.singletonList(params(ImageProcess.FilterIds.CONTRAST, 3f)), photo);
        assertNotNull(rendered);
        // contrast 3 / 3 + 1 = 2 stretches 200 away from mid-grey
        assertTrue(Color.red(rendered.getPixel(6, 0)) > 240);
    }
}

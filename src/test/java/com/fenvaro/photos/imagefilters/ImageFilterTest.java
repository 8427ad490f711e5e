/*
 * Robolectric tests that run three filters on 4x4 bitmaps filled with a single colour and read
 * back one pixel. photo builds the input. Each test then sets up its parameter, either from the
 * factory's default or by constructing it, and checks the resulting pixel's channels. Because
 * every input pixel is equal, any one pixel stands for the whole result.
 */
package com.fenvaro.photos.imagefilters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import editor.image.filter.core.parameter.BasicIntParameter;

/** The single-step photo filters on real pixels, each through its factory's parameter. */
@RunWith(RobolectricTestRunner.class)
public class ImageFilterTest {
    private static Bitmap photo(int color) {
        // ARGB_8888 so each channel holds a full 0 to 255 value.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void saturationAtMinimumTurnsGrey() {
        BasicIntParameter parameter = (BasicIntParameter) new ImageFilterSaturated.SaturatedFactory().createDefaultParameter();
        // The factory's default is moved to its own minimum before the filter runs.
        parameter.value = parameter.getMinimum();
        int c = new ImageFilterSaturated().applyFilter(photo(Color.rgb(200, 60, 30)), parameter).getPixel(1, 1);
        // Grey means red, green and blue come out equal.
        assertEquals(Color.red(c), Color.green(c));
        assertEquals(Color.green(c), Color.blue(c));
    }

    @Test
    public void skinWhitenFollowsItsCurveKnots() {
        ImageFilterSkinWhiten.SkinWhitenParameter parameter = new ImageFilterSkinWhiten.SkinWhitenParameter("SKIN_WHITEN", -100f);
        int c = new ImageFilterSkinWhiten().applyFilter(photo(Color.rgb(64, 128, 255)), parameter).getPixel(0, 0);
        // at full strength the curve passes through its knots: 0.25 -> 0.32, 0.5 -> about 0.418
        assertEquals(82, Color.red(c), 2);
        // Green 128 is about 0.502, so roughly 0.418 of 255 is 106.6; the wider tolerance covers
        // the approximate knot.
        assertEquals(107, Color.green(c), 3);
        // Blue 255 is expected at 0.642 of full, 163.7, which rounds to 164.
        assertEquals(Math.round(0.642f * 255), Color.blue(c), 2);
    }

    @Test
    public void whiteBalanceMakesThePickedPointGrey() {
        ImageFilterWBalance.WBalanceParameter parameter = new ImageFilterWBalance.WBalanceParameter();
        // The bounds match the 4x4 bitmap, and the picked point (1, 1) falls inside them.
        parameter.bounds.set(0, 0, 4, 4);
        parameter.locationX = 1;
        parameter.locationY = 1;
        Bitmap bitmap = photo(Color.rgb(180, 150, 120));
        int c = new ImageFilterWBalance().applyFilter(bitmap, parameter).getPixel(1, 1);
        // The channels must match within one level.
        assertTrue(Math.abs(Color.red(c) - Color.blue(c)) <= 1);
        assertTrue(Math.abs(Color.red(c) - Color.green(c)) <= 1);
    }
}

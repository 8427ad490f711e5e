/*
 * Robolectric test that setting one PhotoParameter's output size to 2250 by 3000 leaves the P1920
 * preset still converting a one-to-one ratio to 1920.
 */
package com.fenvaro.photos.imageprocs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoParameterTest {
    @Test
    public void oneParametersOutputSizeLeavesTheSharedSizeAlone() {
        new PhotoParameter(null).setOutputSize(2250, 3000);
        assertEquals(1920, PhotoParameter.PhotoSize.P1920.convert(AspectRatio.OneToOne).first.intValue());
    }
}

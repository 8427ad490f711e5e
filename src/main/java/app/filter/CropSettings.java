/*
 * Pairs a CropRatio with an AspectRatio; both fields start null.
 */
package app.filter;

import com.fenvaro.photos.imageprocs.AspectRatio;
import com.fenvaro.photos.imageprocs.crop.CropRatio;

public final class CropSettings {
    public CropRatio cropRatio;
    public AspectRatio aspectRatio;
}

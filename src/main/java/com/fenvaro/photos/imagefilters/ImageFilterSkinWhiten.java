/*
 * Builds a tone curve from the parameter and passes it to native code as a float array.
 * applyFilter blends five fixed knot heights with a straight identity line and writes the result
 * into the shared CurveSpline's points. It then samples the curve and keeps only the sampled y
 * values. SkinWhitenParameter holds the float and its JSON form, and SkinWhitenFactory supplies
 * the class, tag, resources and a default value of 1.0.
 */
package com.fenvaro.photos.imagefilters;

import android.graphics.Bitmap;
import android.util.JsonWriter;

import collage.photocollage.editor.collagemaker.R;

import com.alibaba.fastjson.JSONObject;

import editor.image.filter.core.CurveSpline;
import editor.image.filter.core.parameter.FilterParameter;

import java.io.IOException;

public class ImageFilterSkinWhiten extends ImageFilter {
    /**
     * Reused by every call, with its five points overwritten each time, so this size, the loop
     * count of 5 and the length of curveKnots must stay equal.
     */
    public CurveSpline curve = new CurveSpline(5);
    public double[] curveKnots = {0.0, 0.32, 0.418, 0.476, 0.642};

    public ImageFilterSkinWhiten() {
        super();
    }

    @Override
    public Bitmap applyFilter(Bitmap bitmap, FilterParameter parameter) {
        SkinWhitenParameter skinWhitenParameter = (SkinWhitenParameter) parameter;
        if (skinWhitenParameter != null) {
            // blend the identity curve with the knot curve
            double t = -skinWhitenParameter.value / 100.0;
            for (int i = 0; i < 5; ++i) {
                // x positions are evenly spaced: 0, 0.25, 0.5, 0.75 and 1.
                double k = i / 4.0;
                double val = curveKnots[i] * t + k * (1.0 - t);
                curve.points[i][0] = k;
                curve.points[i][1] = val;
            }
            float[][] pts = curve.sample(256);

            // Keeps only the second coordinate of each sample, in sample order, as the array
            // passed to native code as kCurve.
            float[] values = new float[pts.length];
            for (int i = 0; i < values.length; i++) {
                values[i] = pts[i][1];
            }

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            nativeApplyFilter(bitmap, width, height, values);
        }

        return bitmap;
    }

    public native void nativeApplyFilter(Bitmap bitmap, int width, int height, float[] kCurve);

    public static class SkinWhitenFactory implements Factory {

        @Override
        public Class<? extends ImageFilter> getFilterClass() {
            return ImageFilterSkinWhiten.class;
        }

        @Override
        public FilterParameter createDefaultParameter() {
            return new SkinWhitenParameter("SKIN_WHITEN", 1.0f);
        }

        @Override
        public int getNameResId() {
            return R.string.fenvaro_lightness;
        }

        @Override
        public String getTag() {
            return "SKIN_WHITEN";
        }

        @Override
        public int getIconResId() {
            return R.mipmap.ic_tunehighlight;
        }

    }

    public static class SkinWhitenParameter extends FilterParameter {
        public float value = 1.0f;

        public SkinWhitenParameter() {
            super("SKIN_WHITEN");
        }

        public SkinWhitenParameter(String mTag, float value) {
            super(mTag);
            this.value = value;
        }

        @Override
        public void readFromJson(JSONObject json) {
            // Same key that writeToJson writes; a missing key makes getFloat return null, and
            // unboxing it throws NullPointerException.
            value = json.getFloat("skinWhitenValue");
        }

        @Override
        public void writeToJson(JsonWriter writer) throws IOException {
            writer.name("PARAMETER");
            writer.beginObject();
            writer.name("skinWhitenValue");
            writer.value(value);
            writer.endObject();
        }
    }
}

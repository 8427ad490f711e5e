/*
 * Adjusts white balance in native code by one of two routes chosen from a WBalanceParameter. One
 * route takes a picked point, maps it from view coordinates onto the bitmap and clamps it; the
 * other takes three explicit channel weights. The parameter stores the view bounds the point was
 * picked in, the point and the weights, with -1 marking unset values, and writes them to and reads
 * them from JSON.
 */
package com.fenvaro.photos.imagefilters;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.JsonWriter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import editor.image.filter.core.parameter.FilterParameter;

import java.io.IOException;

public class ImageFilterWBalance extends ImageFilter {

    public ImageFilterWBalance() {
        super();
    }

    @Override
    public Bitmap applyFilter(Bitmap bitmap, FilterParameter parameter) {
        WBalanceParameter wBalanceParam = (WBalanceParameter) parameter;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // The point route runs when a point is set or when no red weight is set. With both left at
        // -1, as in a fresh WBalanceParameter, nothing is mapped and the native call gets (-1,
        // -1). The weight route runs only when locationX is -1 or less and redWeight is not -1.
        if (wBalanceParam.locationX > -1.0f || wBalanceParam.redWeight == -1) {
            float bmpWidth = width;
            float bmpHeight = height;
            float locX = wBalanceParam.locationX;
            float locY = wBalanceParam.locationY;
            if (locX > -1.0f) {
                // map the picked point from the view bounds onto the bitmap
                final RectF frame = new RectF(0, 0, bmpWidth, bmpHeight);

                // Bounds need a non-zero width and height here, or the ratio becomes infinite; the
                // larger of the two ratios scales both axes.
                final float wScale = frame.width() / wBalanceParam.bounds.width();
                final float hScale = frame.height() / wBalanceParam.bounds.height();
                final float scale = Math.max(wScale, hScale);

                // Scale about the bounds centre, then move that centre onto the bitmap centre.
                // With 500x1000 bounds and a 1000x2000 bitmap the scale is 2, so (100, 200) first
                // becomes (-50, -100). Translating by (250, 500) then gives (200, 400).
                final Matrix matrix = new Matrix();
                matrix.setScale(scale,
                        scale,
                        wBalanceParam.bounds.centerX(),
                        wBalanceParam.bounds.centerY());
                final float transX = frame.centerX() - wBalanceParam.bounds.centerX();
                final float transY = frame.centerY() - wBalanceParam.bounds.centerY();
                matrix.postTranslate(transX, transY);
                float[] dxy = {locX, locY};
                matrix.mapPoints(dxy);
                locX = dxy[0];
                locY = dxy[1];
                // Clamps to the bitmap frame, whose right and bottom equal width and height; y is
                // also kept at least 10 below the top.
                if (locX > frame.right) {
                    locX = frame.right;
                }
                if (locX < frame.left) {
                    locX = frame.left;
                }
                if (locY > frame.bottom) {
                    locY = frame.bottom;
                }
                if (locY < frame.top + 10) {
                    locY = frame.top + 10;
                }
            }

            // The int casts drop the fraction, e.g. 200.7 becomes 200.
            nativeApplyFilterLoc(bitmap, width, height, (int) locX, (int) locY);
        } else {
            final int rWeight = wBalanceParam.redWeight;
            final int gWeight = wBalanceParam.greenWeight;
            final int bWeight = wBalanceParam.blueWeight;
            nativeApplyFilterRGB(bitmap, width, height, rWeight, gWeight, bWeight);
        }

        return bitmap;
    }

    public native void nativeApplyFilterLoc(Bitmap bitmap, int width, int height, int locX, int locY);

    public native void nativeApplyFilterRGB(Bitmap bitmap, int width, int height, int rWeight, int gWeight, int bWeight);

    public static class WBalanceFactory implements Factory {
        @Override
        public Class<? extends ImageFilter> getFilterClass() {
            return ImageFilterWBalance.class;
        }

        @Override
        public FilterParameter createDefaultParameter() {
            return new WBalanceParameter();
        }

        @Override
        public int getNameResId() {
            return 0;
        }

        @Override
        public String getTag() {
            return "WBALANCE";
        }

        @Override
        public int getIconResId() {
            return 0;
        }

    }

    public static class WBalanceParameter extends FilterParameter {
        public RectF bounds = new RectF();

        public float locationX = -1.0f;
        public float locationY = -1.0f;

        public int redWeight = -1;
        public int greenWeight = -1;
        public int blueWeight = -1;

        public WBalanceParameter() {
            super("WBALANCE");
        }

        /**
         * Copies each field, and bounds.set copies coordinates into this instance's own RectF, so
         * the copy starts with its own rectangle.
         */
        public WBalanceParameter(WBalanceParameter r) {
            super(r);

            bounds.set(r.bounds);
            this.locationX = r.locationX;
            this.locationY = r.locationY;
            this.redWeight = r.redWeight;
            this.greenWeight = r.greenWeight;
            this.blueWeight = r.blueWeight;
        }

        @Override
        public void readFromJson(JSONObject json) {
            // fastjson's getFloatValue and getIntValue give 0 for missing keys, not the -1
            // defaults, so JSON without locX sets locationX to 0 and sends applyFilter down the
            // point route.
            locationX = json.getFloatValue("locX");
            locationY = json.getFloatValue("locY");

            redWeight = json.getIntValue("wr");
            greenWeight = json.getIntValue("wg");
            blueWeight = json.getIntValue("wb");

            JSONArray jboundsArray = json.getJSONArray("Bounds");
            // Bounds are replaced only by an array of exactly four numbers; otherwise the previous
            // bounds stay.
            if (jboundsArray != null && jboundsArray.size() == 4) {
                float left = jboundsArray.getFloatValue(0);
                float top = jboundsArray.getFloatValue(1);
                float right = jboundsArray.getFloatValue(2);
                float bottom = jboundsArray.getFloatValue(3);
                bounds.set(left, top, right, bottom);
            }
        }

        @Override
        public void writeToJson(JsonWriter writer) throws IOException {
            writer.name("PARAMETER");
            writer.beginObject();

            writer.name("locX");
            writer.value(locationX);
            writer.name("locY");
            writer.value(locationY);

            writer.name("wr");
            writer.value(redWeight);
            writer.name("wg");
            writer.value(greenWeight);
            writer.name("wb");
            writer.value(blueWeight);

            writer.name("Bounds");
            // Written as left, top, right, bottom, the index order readFromJson expects.
            writer.beginArray();
            writer.value(bounds.left);
            writer.value(bounds.top);
            writer.value(bounds.right);
            writer.value(bounds.bottom);
            writer.endArray();

            writer.endObject();
        }

    }
}

/*
 * Carries the settings of one cutout stroke or shape: paths, brush and stroke width, an inversion
 * flag, a transform, bounds, a color, point and control coordinates, a tolerance and a mode. It is
 * Parcelable so lists of it can travel inside CutoutParameter, though only some of its fields
 * cross the parcel.
 */
package com.fenvaro.cutout.model;

import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;

public class CutoutData implements Parcelable {
    public CutoutData() {
    }

    public int type;
    public Path cutPath = new Path();
    public Path drawPath = new Path();
    public float brushWidth = 9.0f;
    public float strokeWidth;
    public boolean inverted = false;
    public float translateX = 0;
    public float translateY = 0;
    public float rotation = 0;
    public float scale = 0;
    public float scaleX = 1;
    public float scaleY = 1;
    public float left;
    public float top;
    public float right;
    public float bottom;
    public int color;
    public float pointX;
    public float pointY;
    public float controlX;
    public float controlY;
    public float tolerance;

    public float zoom;

    public int mode = 0;

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added to one side but
     * not the other shifts every later value. Fields not read keep their initial values, so a copy
     * has empty paths, brushWidth 9, scaleX and scaleY 1, and left, top, right, bottom 0.
     */
    public CutoutData(Parcel in) {
        type = in.readInt();
        strokeWidth = in.readFloat();
        inverted = in.readByte() != 0;
        translateX = in.readFloat();
        translateY = in.readFloat();
        rotation = in.readFloat();
        scale = in.readFloat();
        color = in.readInt();
        pointX = in.readFloat();
        pointY = in.readFloat();
        controlX = in.readFloat();
        controlY = in.readFloat();
        tolerance = in.readFloat();
        mode = in.readInt();
    }

    /**
     * CutoutParameter passes this to createTypedArrayList to rebuild its lists.
     */
    public static final Creator<CutoutData> CREATOR = new Creator<CutoutData>() {
        @Override
        public final CutoutData createFromParcel(Parcel in) {
            return new CutoutData(in);
        }

        @Override
        public final CutoutData[] newArray(int size) {
            return new CutoutData[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    // The paths, brushWidth and zoom are not written to the parcel.
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeFloat(strokeWidth);
        dest.writeByte((byte) (inverted ? 1 : 0));
        dest.writeFloat(translateX);
        dest.writeFloat(translateY);
        dest.writeFloat(rotation);
        dest.writeFloat(scale);
        dest.writeInt(color);
        dest.writeFloat(pointX);
        dest.writeFloat(pointY);
        dest.writeFloat(controlX);
        dest.writeFloat(controlY);
        dest.writeFloat(tolerance);
        dest.writeInt(mode);
    }
}

/*
 * Holds the state of a cutout editing session: the image and its size, two lists of CutoutData
 * steps, brush, line, feather and transform settings, flags, and indices into the lists. The
 * no-argument constructor sets editing defaults. The Parcel constructor and writeToParcel mirror
 * each other field by field, so the state can be passed through an Intent or a saved bundle.
 */
package com.fenvaro.cutout.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CutoutParameter implements Parcelable {
    public boolean hasImage;
    public String imagePath;
    public int width;
    public int height;
    public int mode;
    public float scale;
    /**
     * Raw lists; writeTypedList needs every element to be a CutoutData, since elements are written
     * through CutoutData.writeToParcel and read back with CutoutData.CREATOR.
     */
    public ArrayList cutoutDataList;
    public ArrayList detailDataList;
    public int lineColor;
    public float lineAlpha;
    public boolean isOutline;
    public int brushSize;
    public boolean isErase;
    public boolean isSmooth;
    public float offsetX;
    public float offsetY;
    public float angle;
    public float opacity;
    public boolean isInverse;
    public int feather;
    public int cutoutMode;
    public boolean isEnabled;
    public int lastIndex;
    public boolean isDirty;
    public int detailIndex;
    public int cutoutIndex;

    /**
     * Defaults for a fresh session: brush size 30, feather 25, blue line color, smoothing and
     * enabled on, indices at 0. Fields not set here, such as hasImage, imagePath, width, height,
     * mode, scale and cutoutMode, keep Java defaults (false, null, 0).
     */
    public CutoutParameter() {
        cutoutDataList = new ArrayList<CutoutData>();
        detailDataList = new ArrayList<CutoutData>();
        lineColor = Color.BLUE;
        lineAlpha = 0;
        isOutline = false;
        brushSize = 30;
        isErase = false;
        isSmooth = true;
        offsetX = 0;
        offsetY = 0;
        angle = 0;
        opacity = 0;
        isInverse = false;
        feather = 25;
        isEnabled = true;
        lastIndex = 0;
        isDirty = false;
        detailIndex = 0;
        cutoutIndex = 0;
    }

    /**
     * Booleans are read as single bytes, non-zero meaning true, matching the 1 or 0 that
     * writeToParcel writes.
     */
    public CutoutParameter(Parcel in) {
        hasImage = in.readByte() != 0;
        imagePath = in.readString();
        width = in.readInt();
        height = in.readInt();
        mode = in.readInt();
        scale = in.readFloat();
        // A list written as null comes back as null, not as an empty list; each element loses what
        // CutoutData leaves out of the parcel, such as its paths.
        cutoutDataList = in.createTypedArrayList(CutoutData.CREATOR);
        detailDataList = in.createTypedArrayList(CutoutData.CREATOR);
        lineColor = in.readInt();
        lineAlpha = in.readFloat();
        isOutline = in.readByte() != 0;
        brushSize = in.readInt();
        isErase = in.readByte() != 0;
        isSmooth = in.readByte() != 0;
        offsetX = in.readFloat();
        offsetY = in.readFloat();
        angle = in.readFloat();
        opacity = in.readFloat();
        isInverse = in.readByte() != 0;
        feather = in.readInt();
        cutoutMode = in.readInt();
        isEnabled = in.readByte() != 0;
        lastIndex = in.readInt();
        isDirty = in.readByte() != 0;
        detailIndex = in.readInt();
        cutoutIndex = in.readInt();
    }

    public static final Creator<CutoutParameter> CREATOR = new Creator<CutoutParameter>() {
        @Override
        public final CutoutParameter createFromParcel(Parcel in) {
            return new CutoutParameter(in);
        }

        @Override
        public final CutoutParameter[] newArray(int size) {
            return new CutoutParameter[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (hasImage ? 1 : 0));
        // A null path survives the round trip, since readString returns null for it.
        dest.writeString(imagePath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(mode);
        dest.writeFloat(scale);
        dest.writeTypedList(cutoutDataList);
        dest.writeTypedList(detailDataList);
        dest.writeInt(lineColor);
        dest.writeFloat(lineAlpha);
        dest.writeByte((byte) (isOutline ? 1 : 0));
        dest.writeInt(brushSize);
        dest.writeByte((byte) (isErase ? 1 : 0));
        dest.writeByte((byte) (isSmooth ? 1 : 0));
        dest.writeFloat(offsetX);
        dest.writeFloat(offsetY);
        dest.writeFloat(angle);
        dest.writeFloat(opacity);
        dest.writeByte((byte) (isInverse ? 1 : 0));
        dest.writeInt(feather);
        dest.writeInt(cutoutMode);
        dest.writeByte((byte) (isEnabled ? 1 : 0));
        dest.writeInt(lastIndex);
        dest.writeByte((byte) (isDirty ? 1 : 0));
        dest.writeInt(detailIndex);
        dest.writeInt(cutoutIndex);
    }
}

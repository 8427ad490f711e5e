/*
 * Game is a value object that Gson fills from the JSON keys id, url, title, iconUrl, adUrl and
 * orientation, and that is passed between components as a Parcelable. Orientation is 0 for
 * portrait or 1 for landscape, checked only at compile time through the Orientation annotation.
 * Two games are equal when both their id and URL match.
 */
package com.fenvaro.promotiongame.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 游戏
 */
public class Game implements Parcelable {
    @SerializedName("id")
    private int mId;
    @SerializedName("url")
    private String mUrl;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("iconUrl")
    private String mIconUrl;
    @SerializedName("adUrl")
    private String mAdUrl;
    @SerializedName("orientation")
    private int mOrientation;
    public static final int ORIENTATION_PORTRAIT = 0;
    public static final int ORIENTATION_LANDSCAPE = 1;

    /**
     * Source-only annotation: lint checks the arguments, but nothing is enforced at run time, so
     * setOrientation accepts any int.
     */
    @IntDef({ORIENTATION_PORTRAIT, ORIENTATION_LANDSCAPE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Orientation {
    }

    /**
     * Leaves url, title, iconUrl and adUrl null until they are set.
     */
    public Game(int id, @Orientation int orientation) {
        this.mId = id;
        this.mOrientation = orientation;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other shifts every later field.
     */
    public Game(Parcel in) {
        mId = in.readInt();
        mUrl = in.readString();
        mTitle = in.readString();
        mIconUrl = in.readString();
        mAdUrl = in.readString();
        mOrientation = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mUrl);
        dest.writeString(mTitle);
        dest.writeString(mIconUrl);
        dest.writeString(mAdUrl);
        dest.writeInt(mOrientation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel in) {
            return new Game(in);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };

    public int getId() {
        return mId;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setIconUrl(String mIconUrl) {
        this.mIconUrl = mIconUrl;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setOrientation(int mOrientation) {
        this.mOrientation = mOrientation;
    }

    public String getAdUrl() {
        return mAdUrl;
    }

    public void setAdUrl(String mAdUrl) {
        this.mAdUrl = mAdUrl;
    }

    @Override
    public int hashCode() {
        // Uses only the id, which stays consistent with equals since equal games share an id;
        // games with the same id but different URLs get the same hash without being equal.
        return Integer.valueOf(getId()).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // 重写此equals方法，判断游戏们是否当作同一个游戏
        if (!(obj instanceof Game)) return false;

        Game game = (Game) obj;
        // TextUtils.equals treats two null URLs as equal, so two games with id 5 and no URL match.
        return TextUtils.equals(game.getUrl(), this.getUrl()) && game.getId() == this.getId();
    }
}

// Stand-in for Google Mobile Ads' AdSize (the SDK is not served): a banner's size in dp.
package com.google.android.gms.ads;

public final class AdSize {
    /** As a width: the full width of the screen. */
    public static final int FULL_WIDTH = -1;
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    /** No valid size could be worked out. */
    public static final AdSize INVALID = new AdSize(0, 0);

    private final int width;
    private final int height;
    /** Set on sizes worked out for an anchored adaptive banner. */
    public boolean d;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

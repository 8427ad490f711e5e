/*
 * Holds native ad request settings as a fixed snapshot. Callers fill the public fields of a
 * Builder, then pass it to the AdOptions constructor, which copies each field once into final
 * fields. Changing the builder afterwards does not change an AdOptions already built, although
 * videoOptions is shared by reference, not copied.
 */
package ads;

import com.google.android.gms.ads.VideoOptions;

public final class AdOptions {
    public final int mediaDirection;
    public final int mediaAspectRatio;
    public final boolean clickToExpand;
    public final boolean startMuted;
    public final boolean returnUrlsForImageAssetsOnly;
    public final boolean requestMultipleImages;
    public final int adChoicesPlacement;
    public final VideoOptions videoOptions;

    /**
     * Copies all eight builder fields; videoOptions stays null unless the builder set it.
     */
    public AdOptions(Builder builder) {
        this.clickToExpand = builder.clickToExpand;
        this.adChoicesPlacement = builder.adChoicesPlacement;
        this.startMuted = builder.startMuted;
        this.mediaAspectRatio = builder.mediaAspectRatio;
        this.videoOptions = builder.videoOptions;
        this.requestMultipleImages = builder.requestMultipleImages;
        this.returnUrlsForImageAssetsOnly = builder.returnUrlsForImageAssetsOnly;
        this.mediaDirection = builder.mediaDirection;
    }

    public static final class Builder {
        public int mediaDirection = 0;
        /**
         * Defaults: mediaAspectRatio starts at 1, the other two ints at 0, and every flag is
         * false.
         */
        public int mediaAspectRatio = 1;
        public boolean clickToExpand = false;
        public boolean startMuted = false;
        public VideoOptions videoOptions;
        public int adChoicesPlacement = 0;
        public boolean requestMultipleImages = false;
        public boolean returnUrlsForImageAssetsOnly = false;
    }
}

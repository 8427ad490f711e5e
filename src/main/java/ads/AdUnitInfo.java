/*
 * Declares the read-only view of a loaded native ad. Subclasses supply the text assets, image,
 * video controller, AdChoices info, star rating and extras, and recordImpression reports a view.
 * ResponseInfo and LoadOptions declare no members, and OnAdLoadedListener receives the loaded
 * NativeAd.
 */
package ads;

import android.os.Bundle;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;

public abstract class AdUnitInfo {

    public abstract static class ResponseInfo {
    }

    public interface OnAdLoadedListener {
        void onAdLoaded(NativeAd ad);
    }

    public abstract static class LoadOptions {
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getAdvertiser();

    public abstract NativeAd.Image getImage();

    public abstract VideoController getVideoController();

    public abstract NativeAd.AdChoicesInfo getAdChoices();

    /**
     * A boxed Double, so an implementation may return null instead of a rating.
     */
    public abstract Double getStarRating();

    public abstract Bundle getExtras();

    public abstract void recordImpression();
}

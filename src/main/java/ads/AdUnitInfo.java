package ads;

import bc.w2_2;

import com.google.android.gms.internal.ads.au;
import com.google.android.gms.internal.ads.zt;

import ub.l_2;

public abstract class AdUnitInfo {

    public abstract static class ResponseInfo {
    }

    public interface OnAdLoadedListener {
        void onAdLoaded(au ad);
    }

    public abstract static class LoadOptions {
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getAdvertiser();

    public abstract zt getImage();

    public abstract w2_2 getVideoController();

    public abstract l_2 getAdChoices();

    public abstract Double getStarRating();

    public abstract dd.a_2 getExtras();

    public abstract void recordImpression();
}

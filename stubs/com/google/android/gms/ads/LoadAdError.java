// Stand-in for Google Mobile Ads' LoadAdError (the SDK is not served): why an ad did not load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** What every load answers here: there is no ad network behind this build. */
    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad network in this build", "com.google.android.gms.ads");
    }
}

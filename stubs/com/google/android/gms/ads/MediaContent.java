// Stand-in for Google Mobile Ads' MediaContent (the SDK is not served): a native ad's image or video.
package com.google.android.gms.ads;

public interface MediaContent {
    float getAspectRatio();
}

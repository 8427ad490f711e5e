package interstitial

/** the default interstitial (placement 100); its unit types are high, common, low. */
class DefaultInterstitialAdsRule : InterstitialAdsRule(1001, 1002, 1003)

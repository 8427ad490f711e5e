package interstitial

/** the interstitial shown on launch (placement 102); its unit types are high, common, low. */
class LaunchInterstitialAdsRule : InterstitialAdsRule(1021, 1022, 1023)

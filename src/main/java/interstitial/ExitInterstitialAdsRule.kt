package interstitial

/** the interstitial shown on exit (placement 103); its unit types are high, common, low. */
class ExitInterstitialAdsRule : InterstitialAdsRule(1031, 1032, 1033)

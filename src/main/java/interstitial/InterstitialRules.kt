package interstitial

import ads.router.SplashAdRouter

/** The interstitial router of the app's ad source: rules 100 (default), 102 (launch), 103 (exit). */
class InterstitialRules : SplashAdRouter()

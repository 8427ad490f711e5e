package config

import source.AdsSource

/** The app's one ad source: the Google Mobile Ads routers that HomePageApplication fills. */
class AppAdsSource : AdsSource()

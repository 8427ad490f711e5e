package appopen

import ads.router.AppOpenAdRouter

/** The rewarded video router of the app's ad source: rule 400. */
class AppOpenRules : AppOpenAdRouter()

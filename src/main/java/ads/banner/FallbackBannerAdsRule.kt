/*
 * Declares a banner rule that adds nothing to BannerAdRouter.
 */
package ads.banner

import ads.router.BannerAdRouter

class FallbackBannerAdsRule:BannerAdRouter()

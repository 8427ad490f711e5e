// Stand-in for the companion object of the cross-promotion SDK's PromotionInterstitialActivity
// (see that stand-in); it holds nothing.
package db;

public final class InterstitialCompanion {
}

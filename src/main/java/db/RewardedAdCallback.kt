package db

/** Told how a rewarded ad went: shown, reward earned, dismissed. */
interface RewardedAdCallback {
    fun onAdShowed()
    fun onUserEarnedReward()
    fun onAdDismissed()
}

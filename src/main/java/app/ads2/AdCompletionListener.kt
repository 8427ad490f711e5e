/*
 * Reports an earned reward by calling the callback with true; show and dismiss events are ignored.
 */
package app.ads2

import db.RewardedAdCallback

class AdCompletionListener(
    private val callback: (Boolean) -> Unit
) : RewardedAdCallback {
    override fun onAdShowed() {}
    override fun onUserEarnedReward() { callback.invoke(true) }
    override fun onAdDismissed() {}
}

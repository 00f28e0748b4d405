/*
 * Holds one reward video ad with load and reward flags and weak references to a playback listener
 * and an activity. release detaches the ad's interaction listener and drops the ad and listener,
 * leaving loaded and activityRef as they are.
 */
package unnamed

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import java.lang.ref.WeakReference

class RewardAdHolder {
    var rewardVideoAd: TTRewardVideoAd? = null
    var loaded: Boolean = false
    var listenerRef: WeakReference<VideoPlaybackListener>? = null
    var activityRef: WeakReference<Activity>? = null
    var rewarded: Boolean = false

    fun release() {
        rewardVideoAd?.let {
            try {
                it.setRewardAdInteractionListener(null)
            } catch (e: Exception) {
                e.message
            }
            rewardVideoAd = null
        }
        listenerRef?.clear()
        listenerRef = null
        rewarded = false
    }
}

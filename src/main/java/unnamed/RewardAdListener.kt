/*
 * Forwards reward video events to the listener held in RewardAdHolder.listenerRef and tracks the
 * ad's state in that holder. Playback events pass straight through. Cleanup depends on order:
 * whichever of close or reward-or-skip runs second clears the listener and resets rewarded and
 * loaded. Close drops the ad reference and the outcome callbacks set loaded, so each side can tell
 * whether the other already ran.
 */
package unnamed

import android.os.Bundle
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager

class RewardAdListener(
    val adState: RewardAdHolder,
    val rewardManager: MediationRewardManager
) : TTRewardVideoAd.RewardAdInteractionListener {

    override fun onAdShow() {
        adState.listenerRef?.get()?.onVideoPrepared()

        rewardManager.showEcpm?.let { ecpm ->
            val price = ecpm.ecpm
            val platform = ecpm.sdkName
            val slotId = ecpm.slotId
            // 可在此处使用广告数据进行统计上报
        }
    }

    override fun onAdVideoBarClick() {

    }

    override fun onAdClose() {
        adState.listenerRef?.get()?.onVideoResume()

        // 释放广告资源，避免内存泄漏
        adState.rewardVideoAd?.let { ad ->
            try {
                // A failure while detaching is swallowed, so the ad reference below is still
                // cleared.
                ad.setRewardAdInteractionListener(null)
            } catch (e: Exception) {
                e.message
            }
            adState.rewardVideoAd = null
        }

        // 已获取广告内容和奖励校验结果，释放广告资源
        if (adState.loaded) {
            // Here loaded means the reward or skip outcome already arrived, so this close is the
            // last event and resets the shared state.
            adState.listenerRef?.clear()
            adState.listenerRef = null
            adState.rewarded = false
            adState.loaded = false
        }
    }

    override fun onVideoComplete() {
        adState.listenerRef?.get()?.onVideoComplete()
    }

    override fun onVideoError() {
        adState.listenerRef?.get()?.onVideoError()
        // After notifying, the holder's release runs straight away instead of waiting for the
        // close-based reset.
        adState.release()
    }

    /**
     * The rewarded flag blocks double notification. A second valid arrival matches neither branch,
     * and any invalid arrival sends the failure message.
     */
    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
        // 广告验证成功
        if (isRewardValid && !adState.rewarded) {
            // 已验证广告内容
            adState.rewarded = true
            adState.listenerRef?.get()?.onRewardEarned()
        } else if (!isRewardValid || !adState.rewarded) { // 广告验证失败或者RewardAdInteractionListener.onRewardArrived不确定广告内容是否验证成功，抛出错误提示用户
            adState.listenerRef?.get()?.onVideoPathChanged("Reward verification failed")
        }
        // Marks the outcome as known, so a later onAdClose performs the reset.
        adState.loaded = true
        // 已获取广告内容和奖励校验结果，释放广告资源
        if (adState.rewardVideoAd == null) {
            // A null ad means onAdClose already ran, so this callback finishes the cleanup.
            adState.listenerRef?.clear()
            adState.listenerRef = null
            adState.rewarded = false
            adState.loaded = false
        }
    }

    override fun onRewardVerify(
        rewardVerify: Boolean,
        rewardAmount: Int,
        rewardName: String?,
        errorCode: Int,
        errorMsg: String?
    ) {

    }

    override fun onSkippedVideo() {
        // 广告已跳过，不验证奖励
        if (!adState.rewarded) {
            // Pause is signalled only when no reward was granted before the skip.
            adState.listenerRef?.get()?.onVideoPause()
        }
        // Follows the same ordering rule as onRewardArrived: set loaded, then reset only if the ad
        // was already closed.
        adState.loaded = true
        // 已获取广告内容和奖励校验结果，释放广告资源
        if (adState.rewardVideoAd == null) {
            adState.listenerRef?.clear()
            adState.listenerRef = null
            adState.rewarded = false
            adState.loaded = false
        }
    }

}

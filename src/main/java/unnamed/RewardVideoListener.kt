/*
 * Maps video playback events to user-facing messages through errorCallback and, when a reward is
 * earned, advances task progress in the coordinator's scope.
 */
package unnamed

import kotlinx.coroutines.launch

/**
 * 视频播放回调监听器
 */
class RewardVideoListener(
    private val errorCallback: (String) -> Unit,
    private val bridge: TaskCoordinator,
    private val rewardCallback: (Int) -> Unit
) : VideoPlaybackListener {
    override fun onVideoStart() {
    }

    override fun onVideoPrepared() {
    }

    /**
     * A path change is reported as a load failure.
     */
    override fun onVideoPathChanged(url: String) {
        errorCallback.invoke("广告加载失败，请稍后重试")
    }

    override fun onVideoPause() {
        errorCallback.invoke("未看完广告，无法获得奖励")
    }

    override fun onVideoResume() {
    }

    /**
     * Progress goes up by one inside bridge.scope; the new value goes to rewardCallback, and any
     * exception becomes an error message instead.
     */
    override fun onRewardEarned() {
        bridge.scope.launch {
            try {
                val updateProgress = bridge.taskManager.incrementProgress(1)
                rewardCallback.invoke(updateProgress)
            } catch (e: Exception) {
                errorCallback.invoke("任务进度更新失败: ${e.message}")
            }
        }
    }

    override fun onVideoComplete() {
    }

    override fun onVideoError() {
        errorCallback.invoke("视频播放错误，请稍后重试")
    }
}

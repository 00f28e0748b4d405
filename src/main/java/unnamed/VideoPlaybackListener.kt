/*
 * Callback set for a video playback lifecycle, from prepare and path change through start, pause,
 * resume, reward, completion and error.
 */
package unnamed

interface VideoPlaybackListener {
  /**
   * 视频准备完成
   */
  fun onVideoPrepared()

  /**
   * 视频路径变化
   */
  fun onVideoPathChanged(path: String)

  /**
   * 视频开始播放
   */
  fun onVideoStart()

  /**
   * 视频暂停
   */
  fun onVideoPause()

  /**
   * 视频恢复播放
   */
  fun onVideoResume()

  /**
   * 奖励已到账（视频停止播放）
   */
  fun onRewardEarned()

  /**
   * 视频播放完成
   */
  fun onVideoComplete()

  /**
   * 视频播放错误
   */
  fun onVideoError()
}

/*
 * Checks every 60 seconds whether the offline warning should show, writing the answer to
 * offlineState and, only when it is true, the accumulated offline time to durationState. The test
 * runs under tracker.lock and needs three things: the stored is_currently_offline flag set, the
 * user not a paid VIP, and a total offline duration of at least 43,200,000 ms. The loop has no
 * exit of its own; it ends only when the coroutine is cancelled, which can take effect at delay.
 */
package com.tool.doodle.presentation.screen.home2

import androidx.compose.runtime.MutableState
import com.tool.doodle.vip.VipFeatureManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import unnamed.OfflineDurationTracker

suspend fun CoroutineScope.OfflineCheckLoop(
    tracker: OfflineDurationTracker,
    offlineState: MutableState<Boolean>,
    durationState: MutableState<Long>
) {
    while (true) {
        // 检查当前是否应该显示警告
        val shouldShow = synchronized(tracker.lock) {
            val isOffline = tracker.prefs.getBoolean("is_currently_offline", false)
            if (!isOffline) {
                false
            } else {
                // 充值 VIP 用户永久免弹窗
                val isPaidVip = try {
                    // An exception here counts as not paid, so the check goes on.
                    VipFeatureManager.isPaidVip()
                } catch (e: Exception) { false }
                
                if (isPaidVip) {
                    false
                } else {
                    val duration = tracker.getTotalOfflineDuration()
                    // 离线累计 12 小时
                    val warning = duration >= 43_200_000L
                    
                    if (warning) {
                        try {
                            val vm = VipFeatureManager
                            if (!vm.isPaidVip()) {
                                vm.isTrialVip()
                            }
                        } catch (e: Exception) {
                            // 不崩溃
                        }
                        OfflineDurationTracker.formatDuration(duration)
                    }
                    warning
                }
            }
        }
        offlineState.value = shouldShow
        
        if (shouldShow) {
            val duration = synchronized(tracker.lock) {
                tracker.getTotalOfflineDuration()
            }
            // While the warning is off, durationState keeps its last value.
            durationState.value = duration
        }
        
        // 每 60 秒检查一次
        delay(60_000)
    }
}

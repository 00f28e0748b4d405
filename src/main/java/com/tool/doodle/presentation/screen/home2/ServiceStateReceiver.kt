/*
 * Reacts to the overlay SERVICE_STATE broadcast registered in DoodleHomeActivityCompose.onCreate.
 * Only an inactive report does anything: it resets OverlayStateStore and cancels the activity's
 * queued runnables. If a launch is pending, it then starts Compose directly, or after 600 ms when
 * onResume deferred the launch.
 */
package com.tool.doodle.presentation.screen.home2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.OverlayStateStore
import unnamed.SwitchRunnable

/**
 * 悬浮窗服务状态广播接收器。
 *
 * 悬浮窗停止时清除服务状态、取消延迟任务，并根据 launchPending / launchDeferred 启动 Compose UI。
 */
class ServiceStateReceiver(
    private val activity: DoodleHomeActivityCompose,
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Other actions are ignored, and a missing extra_is_active counts as inactive.
        if (intent?.action != "com.tool.doodle.overlay.SERVICE_STATE") return

        val isActive = intent.getBooleanExtra("extra_is_active", false)

        val shouldStartCompose = activity.launchPending

        if (!isActive) {
            // 悬浮窗已停止：清除服务状态
            val overlayState = OverlayStateStore
            overlayState.reset(activity)
            activity.cancelPendingTasks()
            if (activity.launchPending) {
                // Example: onCreate with the service running sets only launchPending, so setup
                // runs at once here; onResume also sets launchDeferred, so a SwitchRunnable is
                // posted after 600 ms and kept as pendingReturnTask so it can be cancelled.
                if (!activity.launchDeferred) {
                    activity.setupComposeIfNeeded(activity.intent)
                } else {
                    // onResume 中推迟的启动：稍后再处理
                    activity.pendingReturnTask = SwitchRunnable(activity, 8)
                    activity.mainHandler.postDelayed(activity.pendingReturnTask!!, 600L)
                }
            }
        }
    }
}

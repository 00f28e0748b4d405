/*
 * Connects the overlay service to the home screen. start() registers a receiver for the
 * service-state and visibility broadcasts and turns each into a HomeEvent for the viewModel
 * callback. It then pushes the current permission, running and visibility values once. The
 * receiver field also makes repeated start() calls return early.
 */
package com.tool.doodle.annotation.overlay.runtime

import androidx.core.content.ContextCompat
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import unnamed.OverlayPermissionChecker
import unnamed.OverlayStateActive
import unnamed.OverlayStateStore
import unnamed.UpdateOverlayVisibility
import unnamed.UpdateServiceState

class OverlayConnectionManager(
    val context: Context,
    private val viewModel: (HomeEvent) -> Unit,
) {
    var receiver: BroadcastReceiver? = null

    /**
     * 注册服务状态与悬浮窗可见性广播，并同步当前已保存的状态
     */
    fun start() {
        // A non-null receiver means start() already ran, so this avoids a second registration and
        // duplicate events.
        if (receiver != null) return
        val filter = IntentFilter().apply {
            addAction("com.tool.doodle.overlay.SERVICE_STATE")
            addAction("com.tool.doodle.overlay.VISIBILITY")
        }
        val localReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    "com.tool.doodle.overlay.SERVICE_STATE" -> {
                        // Both actions read the same extra, which defaults to false when it is
                        // absent.
                        val isRunning =
                            intent.getBooleanExtra("extra_is_active", false)
                        viewModel(UpdateServiceState(isRunning))
                    }
                    "com.tool.doodle.overlay.VISIBILITY" -> {
                        val isVisible =
                            intent.getBooleanExtra("extra_is_active", false)
                        viewModel(UpdateOverlayVisibility(isVisible))
                    }
                }
            }
        }
        receiver = localReceiver
        // RECEIVER_NOT_EXPORTED accepts broadcasts only from this app, which matches the service
        // setting its own package on each intent.
        ContextCompat.registerReceiver(context, localReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        // Broadcasts only report later changes, so the current state is pushed here. Permission is
        // always sent, while running and visible are sent only when true.
        val hasPermission = OverlayPermissionChecker.hasOverlayPermission(context)
        viewModel(OverlayStateActive(hasPermission))
        if (OverlayStateStore.isServiceRunning(context)) {
            viewModel(UpdateServiceState(true))
        }
        // The visibility flag is read after loadState(context), so this call must stay first.
        OverlayStateStore.loadState(context)
        if (OverlayStateStore.overlayVisible.get()) {
            viewModel(UpdateOverlayVisibility(true))
        }
    }
}

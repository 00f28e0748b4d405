/*
 * Starts one splash ad for each new foreground count once the container is laid out. It replaces
 * the activity's previous loader and drives the overlay flag from the new loader's state and
 * callbacks.
 */
package com.tool.doodle.presentation.screen.home2

import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import com.tool.doodle.vip.config.VipConfigManager
import kotlinx.coroutines.CoroutineScope
import unnamed.AdError
import unnamed.SplashAdLoader

/**
 * LaunchedEffect body keyed on the splash container and the foreground count: each count not yet
 * handled, once the container exists, is one splash-ad opportunity for the home screen. The
 * overlay shows while the loader's ad is loading or on screen, and hides when it ends.
 */
class LayoutChangeEffect(
    private val layoutState: MutableState<FrameLayout?>,
    private val triggerCount: MutableState<Int>,
    private val activity: DoodleHomeActivityCompose,
    private val handledCount: MutableState<Int>,
    private val isOverlayVisible: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val container = layoutState.value
        // Nothing happens until the container exists. A count already handled (trigger 3, handled
        // 3) is skipped, so running again with the same keys never starts a second ad.
        if (container == null || triggerCount.value <= handledCount.value) return
        // Recorded before the busy check below, so a count that finds the earlier ad busy is spent
        // and is not retried later.
        handledCount.value = triggerCount.value
        // An ad still loading or on screen keeps its turn.
        if (activity.splashLoader?.loadRequested == false) return
        // The old loader is released before the new one replaces it on the activity; with no old
        // loader this does nothing.
        activity.splashLoader?.release()
        val loader = SplashAdLoader(activity, container, VipConfigManager.getSplashAdRuntimeConfig(), object : SplashAdCallback {
            override fun onError(error: AdError) {
                isOverlayVisible.value = false
            }

            override fun onClosed() {
                isOverlayVisible.value = false
            }
        })
        // Stored on the activity, so the next run of this effect can check whether this ad is
        // still busy.
        activity.splashLoader = loader
        loader.load()
        // A gate that blocked the ad has already ended the load: the overlay stays hidden.
        isOverlayVisible.value = !loader.loadRequested
    }
}

package com.tool.doodle.presentation.screen.home2

import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * LaunchedEffect body keyed on the splash container and the foreground count: each count not yet
 * handled, once the container exists, is one splash-ad opportunity for the home screen.
 */
class LayoutChangeEffect(
    private val layoutState: MutableState<FrameLayout?>,
    private val triggerCount: MutableState<Int>,
    private val activity: DoodleHomeActivityCompose,
    private val handledCount: MutableState<Int>,
    private val isOverlayVisible: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (layoutState.value == null || triggerCount.value <= handledCount.value) return
        handledCount.value = triggerCount.value
    }
}

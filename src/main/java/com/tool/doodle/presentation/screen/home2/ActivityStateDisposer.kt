/*
 * Clears the activity's countState on dispose only if it still references this same state, so a
 * state registered by a newer effect survives.
 */
package com.tool.doodle.presentation.screen.home2

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/**
 * DisposableEffect 的 dispose 回调：若 activity.countState 仍指向本 state，则清空引用。
 */
class ActivityStateDisposer(
    private val activity: DoodleHomeActivityCompose,
    private val state: MutableState<Int>,
) : DisposableEffectResult {

    override fun dispose() {
        if (activity.countState === state) activity.countState = null
    }
}

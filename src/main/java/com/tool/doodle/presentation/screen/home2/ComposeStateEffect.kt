/*
 * Runs as a DisposableEffect body: it registers the state as the activity's countState, adds any
 * count gathered before the UI existed, and returns the disposer that undoes the registration. For
 * example, pending 2 on a state of 5 gives 7 and resets pending to 0.
 */
package com.tool.doodle.presentation.screen.home2

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

/**
 * DisposableEffect 主体：登记计数状态，并合入 Compose UI 启动前累积的计数。
 */
class ComposeStateEffect(
    private val activity: DoodleHomeActivityCompose,
    private val state: MutableState<Int>,
) : (DisposableEffectScope) -> ActivityStateDisposer {

    override fun invoke(scope: DisposableEffectScope): ActivityStateDisposer {
        activity.countState = state
        if (activity.pendingCount > 0) {
            state.value += activity.pendingCount
            activity.pendingCount = 0
        }
        return ActivityStateDisposer(activity, state)
    }
}

/*
 * On dispose, removes the given observer from the owner's lifecycle, which ends the event delivery
 * that the matching DisposableEffect set up.
 */
package com.tool.doodle.presentation.screen.home2

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * DisposableEffect 的 dispose 回调：移除生命周期观察者。
 */
class ObserverDisposer(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {

    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}

/*
 * DisposableEffect cleanup that removes the settings screen's lifecycle observer from its owner
 * when the effect is disposed, so resume events stop reaching it.
 */
package com.tool.doodle.presentation.screen.setting

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class SettingScreenObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}

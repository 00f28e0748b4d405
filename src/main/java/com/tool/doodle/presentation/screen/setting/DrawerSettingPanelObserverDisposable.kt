/*
 * DisposableEffect cleanup that detaches the given observer from the owner's lifecycle once the
 * effect leaves composition, so the observer does not outlive the panel.
 */
package com.tool.doodle.presentation.screen.setting

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class DrawerSettingPanelObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}

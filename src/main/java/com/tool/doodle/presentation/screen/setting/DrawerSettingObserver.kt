/*
 * Lifecycle observer for the drawer settings panel that acts only on ON_RESUME, asking the
 * SettingViewModel to reload account state; it ignores every other lifecycle event.
 */
package com.tool.doodle.presentation.screen.setting

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class DrawerSettingObserver(
    private val viewModel: SettingViewModel
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // 回到前台时刷新账户状态
            viewModel.refreshAccountState()
        }
    }
}

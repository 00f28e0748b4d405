/*
 * Lifecycle observer for the settings screen: on each ON_RESUME it reloads account state through
 * the view model and then calls VipConfigManager.refresh(). The drawer observer only does the
 * first of these.
 */
package com.tool.doodle.presentation.screen.setting

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tool.doodle.vip.config.VipConfigManager

internal class SettingScreenObserver(
    private val viewModel: SettingViewModel
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // 回到前台时刷新账户状态
            viewModel.refreshAccountState()
            VipConfigManager.refresh()
        }
    }
}

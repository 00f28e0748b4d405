/*
 * DisposableEffect cleanup that removes the given listener from VipConfigManager, so it must be
 * given the same listener instance that was registered.
 */
package com.tool.doodle.presentation.screen.setting

import androidx.compose.runtime.DisposableEffectResult
import com.tool.doodle.vip.config.VipConfigManager
import unnamed.VipConfig

internal class DrawerSettingConfigDisposable(
    private val configListener: (VipConfig) -> Unit
) : DisposableEffectResult {
    override fun dispose() {
        VipConfigManager.removeConfigChangeListener(configListener)
    }
}

/*
 * Config-change callback that ignores the VipConfig it receives and re-reads
 * VipConfigManager.isDeveloperAppsEnabled into the given Compose state, which triggers
 * recomposition.
 */
package com.tool.doodle.presentation.screen.setting

import androidx.compose.runtime.MutableState
import com.tool.doodle.vip.config.VipConfigManager
import unnamed.VipConfig

internal class DeveloperAppsEnabledUpdater(
    private val developerAppsEnabledState: MutableState<Boolean>
) : (VipConfig) -> Unit {
    override fun invoke(p1: VipConfig) {
        developerAppsEnabledState.value = VipConfigManager.isDeveloperAppsEnabled
    }
}

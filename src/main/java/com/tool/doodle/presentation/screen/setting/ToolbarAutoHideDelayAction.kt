/*
 * Checks a toolbar auto-hide delay in seconds against the allowed options, saves it through the
 * storage store and updates the UI state.
 */
package com.tool.doodle.presentation.screen.setting

import unnamed.GuideSettings
import unnamed.ServiceLocator

class ToolbarAutoHideDelayAction(private val viewModel: SettingViewModel) : Function1<Int, Unit> {
    override fun invoke(seconds: Int) {
        val storage = ServiceLocator.getInstance(viewModel.getApplication()).storage
        val allowedDelays = GuideSettings.toolbarAutoHideDelayOptions
        // A value outside GuideSettings.toolbarAutoHideDelayOptions throws
        // IllegalArgumentException before anything is saved or shown.
        require(seconds in allowedDelays) { "delaySeconds must be one of $allowedDelays" }
        storage.saveValue("toolbar_auto_hide_delay_seconds", seconds)
        viewModel.uiState.value = viewModel.uiState.value.copy(appSettings = viewModel.uiState.value.appSettings.copy(toolbarAutoHideDelaySeconds = seconds))
    }
}

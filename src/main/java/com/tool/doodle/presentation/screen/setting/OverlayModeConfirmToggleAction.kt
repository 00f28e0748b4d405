/*
 * Saves the overlay-mode confirm-dialog flag through the sessions store and updates the matching
 * field in the view model's UI state.
 */
package com.tool.doodle.presentation.screen.setting

import unnamed.ServiceLocator

class OverlayModeConfirmToggleAction(private val viewModel: SettingViewModel) : Function1<Boolean, Unit> {
    override fun invoke(enabled: Boolean) {
        ServiceLocator.getInstance(viewModel.getApplication()).sessions.saveValue("overlay_mode_show_confirm_dialog", enabled)
        // Only overlayModeShowConfirmDialog changes, and all other app settings carry over through
        // copy.
        viewModel.uiState.value = viewModel.uiState.value.copy(appSettings = viewModel.uiState.value.appSettings.copy(overlayModeShowConfirmDialog = enabled))
    }
}

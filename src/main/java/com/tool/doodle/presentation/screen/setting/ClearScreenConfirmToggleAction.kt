/*
 * Saves the clear-screen confirm-dialog flag through the notifications store and copies it into
 * the settings view model's UI state.
 */
package com.tool.doodle.presentation.screen.setting

import unnamed.ServiceLocator

class ClearScreenConfirmToggleAction(private val viewModel: SettingViewModel) : Function1<Boolean, Unit> {
    override fun invoke(enabled: Boolean) {
        ServiceLocator.getInstance(viewModel.getApplication()).notifications.saveValue("clear_screen_show_confirm_dialog", enabled)
        // Only clearScreenShowConfirmDialog changes here, and every other app setting carries over
        // unchanged through copy.
        viewModel.uiState.value = viewModel.uiState.value.copy(appSettings = viewModel.uiState.value.appSettings.copy(clearScreenShowConfirmDialog = enabled))
    }
}

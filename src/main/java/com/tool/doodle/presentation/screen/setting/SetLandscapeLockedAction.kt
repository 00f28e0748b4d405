/*
 * Saves the landscape-lock choice under landscape_locked, puts it into the settings UI state, and
 * then posts app event 5 so that listeners can react to the new orientation setting.
 */
package com.tool.doodle.presentation.screen.setting

import unnamed.ServiceLocator
import unnamed.AppEvent

class SetLandscapeLockedAction(private val viewModel: SettingViewModel) : Function1<Boolean, Unit> {
    override fun invoke(locked: Boolean) {
        ServiceLocator.getInstance(viewModel.getApplication()).preferences.saveValue("landscape_locked", locked)
        viewModel.uiState.value = viewModel.uiState.value.copy(appSettings = viewModel.uiState.value.appSettings.copy(landscapeLocked = locked))
        // The preference and uiState are both updated before AppEvent 5 is posted.
        AppEvent.post(AppEvent(5))
    }
}

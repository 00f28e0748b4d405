/*
 * Shows or hides the scale control panel. Showing is allowed only when the VIP feature check
 * passes. The flag is saved through the network store, put into the UI state, and broadcast as
 * event 6 with the new value.
 */
package com.tool.doodle.presentation.screen.setting

import com.tool.doodle.vip.VipFeature
import com.tool.doodle.vip.VipFeatureManager
import unnamed.ServiceLocator
import unnamed.AppEvent

class SetScaleControlPanelVisibleAction(private val viewModel: SettingViewModel) : Function1<Boolean, Unit> {
    override fun invoke(show: Boolean) {
        val canUse = VipFeatureManager.canUse(VipFeature.SHOW_CONTROL_PANEL)
        // Hiding always goes ahead. Showing without SHOW_CONTROL_PANEL access returns early and
        // leaves storage, UI state and events untouched.
        if (show && !canUse) return
        ServiceLocator.getInstance(viewModel.getApplication()).network.saveValue("scale_control_panel_visible", show)
        viewModel.uiState.value = viewModel.uiState.value.copy(appSettings = viewModel.uiState.value.appSettings.copy(scaleControlPanelVisible = show))
        AppEvent.post(AppEvent(6, show))
    }
}

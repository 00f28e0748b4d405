/*
 * Passes a boolean to the view model's toolbar auto-hide setter.
 */
package com.tool.doodle.presentation.screen.setting


class ViewModelFlagSetter(private val viewModel: SettingViewModel) : Function1<Boolean, Unit> {
    override fun invoke(enabled: Boolean) {
        viewModel.setToolbarAutoHide(enabled)
    }
}

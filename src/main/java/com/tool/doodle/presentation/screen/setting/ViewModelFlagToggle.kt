/*
 * Passes a boolean straight to setToolbarAutoHide on the view model.
 */
package com.tool.doodle.presentation.screen.setting


class ViewModelFlagToggle(private val viewModel: SettingViewModel) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        viewModel.setToolbarAutoHide(value)
    }
}

/*
 * Hides the banner by replacing the view model's UI state with a copy whose isBannerVisible is
 * false.
 */
package com.tool.doodle.presentation.task

import kotlinx.coroutines.flow.update

/**
 * 关闭横幅时更新 UI 状态的回调 Lambda。
 */
class ResetUiStateAction(
    private val viewModel: TaskCenterViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.uiState.update { it.copy(isBannerVisible = false) }
    }
}

/*
 * Draws the task center's banner ad overlay only when a host activity exists and the current UI
 * state marks the banner both visible and enabled. Closing goes through ResetUiStateAction, which
 * hides the banner in the view model state. The banner body is drawn by RenderedContentLambda
 * using the same activity, and the success callback from DelayedCloseBannerSection is passed
 * straight through to it.
 */
package com.tool.doodle.presentation.task

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import unnamed.DelayedCloseBannerSection
import unnamed.TaskCenterUiState

/**
 * 渲染横幅广告覆盖层的 Composable 函数 lambda。
 */
class TaskCenterOverlayContent(
    private val hostActivity: Activity?,
    private val uiState: State<TaskCenterUiState>,
    private val viewModel: TaskCenterViewModel
) {
    @Composable
    operator fun invoke() {
        // 横幅广告覆盖层
        val activity = hostActivity
        if (activity != null && getUiState(uiState).isBannerVisible && getUiState(uiState).isBottomBannerEnabled) {
            DelayedCloseBannerSection(
                onClose = ResetUiStateAction(viewModel),
                bannerContent = { onRenderSuccess ->
                    RenderedContentLambda(activity)(onRenderSuccess)
                }
            )
        }
    }

}

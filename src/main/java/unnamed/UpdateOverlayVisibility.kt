package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/**
 * 更新悬浮窗显示状态
 */
data class UpdateOverlayVisibility(
    val isVisible: Boolean,
) : HomeEvent

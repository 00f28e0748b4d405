package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/**
 * 悬浮窗权限状态变化
 */
data class OverlayStateActive(val isActive: Boolean) : HomeEvent

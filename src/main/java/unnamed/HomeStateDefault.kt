package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/**
 * 悬浮窗提示已显示，清除其消息
 */
object HomeStateDefault : HomeEvent

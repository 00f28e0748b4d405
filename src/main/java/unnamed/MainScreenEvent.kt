package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/**
 * 已同意隐私协议时进入主界面
 */
object MainScreenEvent : HomeEvent

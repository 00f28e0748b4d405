package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

// 空闲事件
object IdleState : HomeEvent

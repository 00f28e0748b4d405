package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

// 更新对话框：忽略此次更新
object IgnoreUpdate : HomeEvent

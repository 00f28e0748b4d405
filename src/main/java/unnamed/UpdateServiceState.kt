package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/**
 * 更新服务运行状态。
 */
data class UpdateServiceState(val isRunning: Boolean) : HomeEvent

package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/**
 * 文件：StateEventForwarder.kt
 * 功能：HomeState 事件转发到 Presenter
 * 职责：将 (HomeEvent) -> Unit 调用转发到 target.overlayPresenter
 */

// 持有状态事件转发目标
class StateEventForwarder(
    private val target: OverlayComposeHost,
) : (HomeEvent) -> Unit {
    // 将事件转发到 target.overlayPresenter
    override fun invoke(event: HomeEvent) {
        // overlayPresenter is read on every call, so a replaced presenter receives later events.
        target.overlayPresenter.onEvent(event)
    }
}

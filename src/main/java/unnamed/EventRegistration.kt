package unnamed

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页订阅会员与设置变化（EventBus 上的 AppEvent）。
 */
class EventRegistration(private val store: DoodleHomeStore) {
    var registered = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppEvent(event: AppEvent) {
        when (event.code) {
            // 会员状态变化（同步、开通）：刷新用户信息
            3, 4 -> store.dispatchSideEffect(EditorAction.ResetAction.ResetBoard)
            // 设置里切换了缩放控制面板
            6 -> store.dispatchSideEffect(EditorAction.PanelAction.ShowScaleControl)
        }
    }
}

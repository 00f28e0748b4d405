/*
 * Schedules the toolbar's return after drawing ends. currentState builds a new snapshot on every
 * call from the auto-hide switch, the VIP check and the delay in seconds. dispatch uses that
 * snapshot to launch one delayed SHOW on the given scope. At most one show waits at a time,
 * because reset, dispatch and cancelPending all cancel the previous job first. Nothing here ever
 * sends HIDE.
 */
package unnamed

import android.content.Context
import com.tool.doodle.vip.VipFeature
import com.tool.doodle.vip.VipFeatureManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 绘制时自动隐藏工具栏：手指按下时隐藏，全部抬起后按设置的秒数延迟再显示。
 * 需要开启“自动隐藏工具栏”且可使用该 VIP 功能。
 */
class GestureTracker(
    context: Context,
    private val scope: CoroutineScope,
) {
    private val settings = GuideSettings(context.applicationContext)
    private var pendingShow: Job? = null

    var lastEventTime: Long = 0L
    val minIntervalMs: Long = 16L
    var pointerCount: Int = 0

    enum class Visibility { HIDE, SHOW }

    interface Listener {
        fun onVisibilityChanged(visibility: Visibility)
    }

    class State(private val active: Boolean, val pointerCount: Int, val delayMillis: Long) {
        fun isActive(): Boolean = active
    }

    /**
     * The delay setting is in seconds, so a stored 5 becomes 5000 ms here.
     */
    fun currentState(): State = State(
        settings.isAutoHideEnabled() &&
            VipFeatureManager.checkCanUseFeature(VipFeature.AUTO_HIDE_TOOLBAR, VipFeatureManager.isVip()),
        pointerCount,
        settings.getAutoHideDelay() * 1000L,
    )

    /**
     * 新的一次按下：取消等待中的显示
     */
    fun reset() {
        cancelPending()
    }

    /**
     * 手指全部抬起后延迟显示工具栏
     */
    fun dispatch(state: State, listener: Listener) {
        cancelPending()
        // Cancelling comes first, so an inactive state, or one with fingers still down
        // (pointerCount 2), drops any earlier waiting show and schedules nothing.
        if (!state.isActive() || state.pointerCount > 0) return
        pendingShow = scope.launch {
            delay(state.delayMillis)
            listener.onVisibilityChanged(Visibility.SHOW)
        }
    }

    fun cancelPending() {
        pendingShow?.cancel()
        pendingShow = null
    }
}

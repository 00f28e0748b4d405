/*
 * Holds what the home screen needs and ties the business guards to the Activity's lifetime:
 * attach, then detach, with release for the final teardown.
 */
package unnamed

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * 首页依赖容器：业务模块、画笔设置存储、工具栏显隐跟踪与启动时读取的标志。
 */
class HomeDependencies(
    val activityHolder: ActivityHolder,
    val boardManager: BusinessContainer,
    val configManager: PenSettingsStore2,
    val firstLaunchChecker: GestureTracker,
    val isFirstLaunch: Boolean,
    val privacyPolicyAgreed: Boolean,
    val overlayPermissionGranted: Boolean,
) {
    /**
     * 绑定当前 Activity，并交给需要生命周期的业务模块
     */
    fun attach(activity: Activity) {
        // The reference is weak so that the holder does not keep a destroyed Activity alive.
        activityHolder.activityRef = WeakReference(activity)
        boardManager.guards.forEach { it.attach(activity) }
    }

    fun detach() {
        // Guards are detached before the reference is cleared, the reverse of the order in attach.
        boardManager.guards.forEach { it.detach() }
        activityHolder.activityRef = null
    }

    fun release() {
        detach()
        // Also cancels any scheduled toolbar show so that it cannot fire after teardown.
        firstLaunchChecker.cancelPending()
    }
}

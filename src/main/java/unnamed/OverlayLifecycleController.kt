package unnamed

import androidx.lifecycle.Lifecycle
import com.tool.doodle.annotation.overlay.lifecycle.ServiceLifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

/**
 * 文件：OverlayLifecycleController.kt
 * 功能：Overlay 生命周期控制器（start/stop）
 *
 *      start：建 ServiceLifecycleOwner，手动 emit ON_START/RESUME，建协程 scope。
 *      stop：cancel scope + 手动 emit ON_PAUSE/STOP/DESTROY + 置 null。
 */
// Overlay 生命周期控制器
class OverlayLifecycleController {

    // 生命周期 owner
    var lifecycleOwner: ServiceLifecycleOwner? = null

    // 协程 scope
    var scope: CoroutineScope? = null

    // 是否已 start
    var started: Boolean = false

    // 启动协程
    fun start() {
        // 已启动直接返回
        if (started) return
        // 建 owner
        val owner = ServiceLifecycleOwner()
        // 手动 emit START
        owner.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // 手动 emit RESUME
        owner.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        // 记录 owner
        lifecycleOwner = owner
        // 建 scope（新 Job + 主线程调度器）
        scope = CoroutineScope(Job().plus(Dispatchers.Main))
        // 标记已启动
        started = true
    }

    // 停止协程
    fun stop() {
        // 未启动直接返回
        if (!started) return
        // 取消 scope
        scope?.cancel()
        // 置 null
        scope = null
        // 手动 emit PAUSE/STOP/DESTROY
        lifecycleOwner?.lifecycleRegistry?.apply {
            // This is the reverse of start(): PAUSE undoes RESUME and STOP undoes START before
            // DESTROY. cancelScope has already run, so the scope's coroutines are cancelled before
            // observers see PAUSE.
            handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            // start() always builds a new owner, so this destroyed one is never moved forward
            // again.
            handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        }
        // 置 null
        lifecycleOwner = null
        // 标记未启动
        started = false
    }
}

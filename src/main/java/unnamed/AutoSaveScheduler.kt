/*
 * Runs one debounced save for AutoSaveBusiness, reading and writing its shared atomic lastSaveTime
 * and dirtyCount. run must be called from a coroutine, and cancelling it during the delay skips
 * the save.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 自动保存调度器，由 [AutoSaveBusiness.scheduleAutoSave] 创建。
 *
 * 延迟 2 秒后，若距上次保存不足 5 秒则跳过；否则在后台调度器上执行保存，
 * 成功时清零脏计数并记录保存时间，失败时脏计数加一。
 *
 * @param manager 调用方业务类引用，用于访问其状态和方法。
 */
class AutoSaveScheduler(
    private val manager: AutoSaveBusiness,
) {
    suspend fun run() {
        delay(2000L)
        val now = System.currentTimeMillis()
        if (now - manager.lastSaveTime.get() < 5000L) return
        val success = withContext(Dispatchers.IO) { manager.performSave(exit = false) }
        if (success) {
            manager.dirtyCount.set(0)
            // Records the time read after the delay, before saving, not when the save finished.
            manager.lastSaveTime.set(now)
        } else {
            manager.dirtyCount.incrementAndGet()
        }
    }
}

/*
 * Saves the board as JSON to latest.df in the app cache and loads it back. Each edit calls
 * scheduleAutoSave, which counts the edit and replaces the pending save job. performImmediateSave
 * drops that job and writes at once on the IO dispatcher. performSave and restoreIfAvailable share
 * saveMutex, so no write touches the file during a restore. A restore waits up to ten seconds for
 * the load-complete event and then saves again.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.resume

class AutoSaveBusiness(context: Context) {

    private val appContext = context.applicationContext
    /**
     * Pending scheduled save; each scheduleAutoSave call replaces it, and performImmediateSave
     * clears it.
     */
    private var saveJob: Job? = null
    internal val lastSaveTime = AtomicLong(0L)
    internal val dirtyCount = AtomicInteger(0)
    /**
     * SupervisorJob keeps one failed save job from cancelling the scope and the saves that come
     * after it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    // 自动保存缓存目录
    val autosaveDir: File get() = File(appContext.cacheDir, "autosave")

    // 恢复时持有的互斥锁
    internal val saveMutex = Mutex()

    val latestSaveFile get() = File(autosaveDir, "latest.df")

    /**
     * 立即执行保存操作
     */
    suspend fun performImmediateSave(isOnDestroy: Boolean): Boolean {
        // Drops the pending delayed save so it cannot run again after this write.
        saveJob?.cancel()
        saveJob = null
        return withContext(Dispatchers.IO) {
            performSave(isOnDestroy)
        }.also {
            // Counters are reset only on success, so a failed write leaves the change count and
            // last save time as they were.
            if (it) {
                dirtyCount.set(0)
                lastSaveTime.set(System.currentTimeMillis())
            }
        }
    }

    /**
     * Writes the board (all pages, as JSON) to latest.df; the file is replaced only once the new
     * one is complete. False when the board has nothing to export or the write fails.
     */
    suspend fun performSave(exit: Boolean): Boolean = saveMutex.withLock {
        try {
            val json = DocumentManager.getInstance().exportJson()
            autosaveDir.mkdirs()
            val temp = File(autosaveDir, "latest.df.tmp")
            temp.writeText(json)
            (latestSaveFile.delete() || !latestSaveFile.exists()) && temp.renameTo(latestSaveFile)
        } catch (e: Exception) {
            EventLogger.logEvent("autosave_failed", "exit" to exit, "error" to e.message)
            false
        }
    }

    /** Counts a change and saves 2 s later, unless a newer change comes first (see AutoSaveScheduler). */
    fun scheduleAutoSave() {
        dirtyCount.incrementAndGet()
        saveJob?.cancel()
        saveJob = scope.launch { AutoSaveScheduler(this@AutoSaveBusiness).run() }
    }

    /**
     * 尝试恢复最新保存的状态
     */
    suspend fun restoreIfAvailable(): Boolean {
        // Held across the whole load so performSave, which takes the same lock, waits until the
        // restore returns.
        saveMutex.lock()
        try {
            val file = latestSaveFile
            if (file.exists()) {
                val sizeKb = file.length() / 1024
                return withContext(Dispatchers.Main) {
                    restoreWithTimeout()
                }
            }
        } catch (e: Exception) {
            // 恢复出错时视为没有可恢复的内容
        } finally {
            saveMutex.unlock()
        }
        return false
    }

    /**
     * 带超时的恢复逻辑
     */
    private suspend fun restoreWithTimeout(): Boolean = withTimeoutOrNull(10_000) {
        // The listener is registered before loadFile so the completion event cannot arrive
        // unheard; on timeout or cancellation it is unregistered, and a null timeout result
        // becomes false.
        suspendCancellableCoroutine<Boolean> { continuation ->
            val listener = LoadCompleteListener(continuation, this@AutoSaveBusiness)
            EventBus.getDefault().register(listener)
            continuation.invokeOnCancellation {
                EventBus.getDefault().unregister(listener)
            }
            DoodleLoader.getInstance().loadFile(latestSaveFile.absolutePath)
        }
    } ?: false

    /**
     * 监听恢复完成事件的内部类
     */
    class LoadCompleteListener(
        private val continuation: CancellableContinuation<Boolean>,
        private val businessLogic: AutoSaveBusiness
    ) {
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onDoodleEvent(event: DoodleEvent) {
            // 73：加载完成事件
            if (event.type == 73) {
                // Unregistering first keeps a second event from resuming the continuation twice.
                EventBus.getDefault().unregister(this)
                val job = SupervisorJob()
                val scope = CoroutineScope(job + Dispatchers.Main)
                // This save starts in its own scope and waits on saveMutex until
                // restoreIfAvailable unlocks it; the restore result does not wait for it.
                scope.launch {
                    try {
                        businessLogic.performImmediateSave(true)
                    } catch (e: Exception) {
                        // 保存失败不影响恢复结果
                    }
                }
                continuation.resume(true)
            }
        }
    }
}

package unnamed

import android.content.Context
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import unnamed.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.resume

class AutoSaveBusiness(context: Context) {

    private val appContext = context.applicationContext
    private var saveJob: CoroutineJob? = null
    private val lastSaveTime = AtomicLong(0L)
    private val dirtyCount = AtomicInteger(0)
    // 自动保存缓存目录
    val autosaveDir: File get() = File(appContext.cacheDir, "autosave")

    // 恢复时持有的互斥锁
    private val saveMutex = Mutex()

    val latestSaveFile get() = File(autosaveDir, "latest.df")

    /**
     * 立即执行保存操作
     */
    suspend fun performImmediateSave(isOnDestroy: Boolean): Boolean {
        // Cancels any pending scheduled save so it cannot overlap this one.
        saveJob?.cancel()
        saveJob = null
        return withContext(Dispatchers.IO) {
            performSave(this@AutoSaveBusiness, isOnDestroy)
        }.also {
            // Counters reset only on success, so a failed save stays dirty.
            if (it) {
                dirtyCount.set(0)
                lastSaveTime.set(System.currentTimeMillis())
            }
        }
    }

    /**
     * 尝试恢复最新保存的状态
     */
    suspend fun restoreIfAvailable(): Boolean {
        // Held across the whole wait for the load event, so restores run one at a time.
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
        // The 10 s timeout cancels the wait; the cancellation handler then unregisters the
        // listener and false is returned.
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
        fun onDoodleEvent(event: DelayTask) {
            // 73：加载完成事件
            if (event.type == 73) {
                // Unregistered first so a repeated type 73 event cannot resume the continuation
                // twice.
                EventBus.getDefault().unregister(this)
                val job = SupervisorJob()
                val scope = CoroutineScope(job + Dispatchers.Main)
                // Own scope, so the save outlives the restore; restore still reports true if
                // saving fails.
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

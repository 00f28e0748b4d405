package unnamed

/**
 * 文件：SuspendProvider.kt
 * 功能：可挂起等待结果的任务
 */

// 挂起直至结果可用并返回
interface SuspendProvider<T> : WorkHandle {
    /**
     * Suspends rather than blocks the calling thread while the result is pending.
     */
    suspend fun provide(): T
}

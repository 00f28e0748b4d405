/*
 * Lets a scheduled task be disposed like a coroutine handle. dispose() cancels the future without
 * interrupting it if it is already running.
 */
package unnamed

import java.util.concurrent.Future
import java.util.concurrent.ScheduledFuture
import kotlinx.coroutines.DisposableHandle

/**
 * 包装一个 [Future] 使其成为一个 [DisposableHandle]
 */
class FutureDisposableHandle(
    future: ScheduledFuture<*>,
) : DisposableHandle {
    private val future: Future<*> = future

    override fun dispose() {
        future.cancel(false)
    }

    override fun toString() = "DisposableFutureHandle[$future]"
}

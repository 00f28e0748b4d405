package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * 文件：ReleaseOnDisposeAction.kt
 * 功能：取消时把未送达的 key 交给回调处理的 lambda
 */
// 参数：callback/key/context → Unit
class ReleaseOnDisposeAction(
    private val callback: (Any) -> Unit,
    private val key: Any,
    private val context: CoroutineContext,
) : (Throwable) -> Unit {
    // 以 context 调用 callback(key)
    override fun invoke(t: Throwable) {
        // Whatever the cause t, the same key and context are handed to callback.
        notifyUndeliveredElement(callback, key, context)
    }
}

/*
 * Adapts a target to a cancellation callback chosen by kind: kind 0 treats the target as a Future,
 * and any other kind calls the target as a function with the cause.
 */
package unnamed

import java.util.concurrent.Future

class CancelHandler(
    val target: Any,
    val kind: Int
) : CancelHandler2() {
    override fun onCancel(cause: Throwable?) {
        when (kind) {
            0 -> {
                // Only a non-null cause cancels the Future, and it is cancelled without
                // interrupting a running task.
                cause?.let { (target as Future<*>).cancel(false) }
            }
            else -> {
                (target as (Throwable?) -> Unit).invoke(cause)
            }
        }
    }

    override fun invoke(cause: Throwable?) {
        onCancel(cause)
    }

    override fun toString(): String {
        return when (kind) {
            0 -> "CancelFutureOnCancel[" + (target as Future<*>) + "]"
            else -> "InvokeOnCancel[" + target.javaClass.simpleName + "@" + ByteBufferFileEncoder.hexAddress(this) + "]"
        }
    }
}

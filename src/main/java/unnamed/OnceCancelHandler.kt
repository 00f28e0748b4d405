/*
 * Completion handler node that passes the first cause it gets to onCancelHandler and ignores every
 * later call, whether it comes through invoke or handle.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * 一次性取消句柄
 *
 * 使用原子操作确保取消回调只会被执行一次，即使协程被多次取消。
 */
class OnceCancelHandler(
    private val onCancelHandler: (Throwable?) -> Unit
) : CompletionHandlerNode() {
    @Volatile
    private var _invoked = 0

    companion object {
        /**
         * The updater finds the field by this name string, so renaming _invoked without changing
         * the string makes class initialisation fail.
         */
        private val invokedUpdater =
            AtomicIntegerFieldUpdater.newUpdater(OnceCancelHandler::class.java, "_invoked")
    }

    override fun invoke(cause: Throwable?) = handle(cause)

    override fun handle(cause: Throwable?) {
        // Only one caller can win the 0-to-1 swap, even across threads; every later caller sees 1
        // and does nothing.
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            onCancelHandler.invoke(cause)
        }
    }

}

/*
 * Holds a failure cause plus a handled flag stored as an Int, so that HANDLED_UPDATER can change
 * it atomically.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

open class HandledFailure(handled: Boolean, @JvmField val cause: Throwable) {
    /**
     * 1 means handled and 0 means not handled. The field must stay a volatile Int named _handled,
     * because the updater finds it by that name.
     */
    @Volatile
    private var _handled: Int = if (handled) 1 else 0

    final override fun toString(): String = "${javaClass.simpleName}[$cause]"

    companion object {
        @JvmField
        val HANDLED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(
            HandledFailure::class.java, "_handled"
        )
    }
}

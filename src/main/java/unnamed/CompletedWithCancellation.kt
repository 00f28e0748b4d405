/*
 * Holds a result value together with the callback to run if that result is cancelled.
 */
package unnamed

data class CompletedWithCancellation(
    @kotlin.jvm.JvmField public val result: Any?,
    @kotlin.jvm.JvmField public val onCancellation: (cause: Throwable) -> Unit
)

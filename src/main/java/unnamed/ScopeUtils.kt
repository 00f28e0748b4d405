package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Creates a [CoroutineScope] for the given [context], adding a new [Job] if the context has none.
 */
public fun CoroutineScope(context: CoroutineContext): CoroutineScope =
    kotlinx.coroutines.CoroutineScope(if (context[Job] != null) context else context + Job())

/**
 * Cancels this scope's job.
 *
 * Throws [IllegalStateException] if the scope does not have a job in it.
 */
public fun CoroutineScope.cancel() {
    // Scopes made by the CoroutineScope factory above always hold a Job, so this error comes only
    // from scopes built some other way.
    val job = coroutineContext[Job] ?: error("Scope cannot be cancelled because it does not have a job: $this")
    // A null cause gives an ordinary cancellation rather than a failure.
    job.cancel(null)
}

/**
 * Creates a [CoroutineScope] inheriting the caller's context and runs the suspend [block] in it.
 */
public suspend fun <R> coroutineScope(block: suspend CoroutineScope.() -> R): R {
    return kotlinx.coroutines.coroutineScope(block)
}

/**
 * Checks the given scope's [isActive] state. If [CoroutineScope.coroutineContext] does not have a [Job], returns true.
 */
public inline val CoroutineScope.isActive: Boolean
    get() = coroutineContext[Job]?.isActive ?: true

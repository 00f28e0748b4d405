/*
 * Combines coroutine contexts with special handling of ScopedState elements, builds a new
 * coroutine's context from a scope through that merge, and searches caller frames for a
 * ThreadContextAccessor to update.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.CoroutineScope

internal fun mergeContexts(
    context: CoroutineContext,
    added: CoroutineContext,
    ensureSafeSharing: Boolean
): CoroutineContext {
    val contextHasScopedState = context.fold(false, StateEventPredicate)
    val addedHasScopedState = added.fold(false, StateEventPredicate)

    if (!contextHasScopedState && !addedHasScopedState) {
        return context + added
    }

    // 尚未与原上下文合并的新增元素
    val removedKeys = object {
        var value = added
    }

    val mergedContext = context.fold<CoroutineContext>(EmptyCoroutineContext) { acc, entry ->
        if (entry !is ScopedState) {
            return@fold acc + entry
        }

        // Key absent from added: the entry is kept, as shared() when ensureSafeSharing is set.
        if (removedKeys.value[entry.key] == null) {
            return@fold acc + if (ensureSafeSharing) entry.shared() else entry
        }

        // Key present in added: it is dropped from the pending set, so the added copy cannot
        // overwrite the merged() entry in the final plus.
        removedKeys.value = removedKeys.value.minusKey(entry.key)

        acc + entry.merged()
    }

    val resolvedAdded = if (addedHasScopedState) {
        removedKeys.value.fold<CoroutineContext>(EmptyCoroutineContext, CombineContextsFolder)
    } else {
        removedKeys.value
    }

    // The right side wins on duplicate keys. Example: context {K, dispatcher} plus added {K, Job}
    // gives K.merged(), the dispatcher and the Job.
    return mergedContext + resolvedAdded
}

internal fun CoroutineScope.newCoroutineContext(context: CoroutineContext): CoroutineContext {
    val combined = mergeContexts(coroutineContext, context, true)
    val defaultMarker = DefaultLocals.primaryLocal
    // Adds primaryLocal only when the result is not that very object and has no interceptor.
    return if (combined !== defaultMarker && combined[ContinuationInterceptor] == null) {
        combined + defaultMarker
    } else {
        combined
    }
}

internal fun Continuation<*>.findThreadLocalAccessor(
    context: CoroutineContext,
    oldValue: Any?
): ThreadContextAccessor<*>? {
    if (this !is CoroutineStackFrame) return null
    if (context[ThreadContextMarker.key] == null) return null
    var current: CoroutineStackFrame = this
    var ignoreMarker: ThreadContextAccessor<*>? = null
    // 沿调用帧向上查找，遇到 OnceResumeContinuation 时停止
    while (current !is OnceResumeContinuation) {
        current = current.callerFrame ?: break
        if (current is ThreadContextAccessor<*>) {
            ignoreMarker = current
            break
        }
    }
    ignoreMarker?.updateThreadContext(context, oldValue)
    return ignoreMarker
}

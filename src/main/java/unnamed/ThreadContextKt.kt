/*
 * Updates and later restores thread-context state for the StateFlowHolder elements of a coroutine
 * context. The count picks one of three paths: none, a single element, or a FlowCombiner for
 * several. The value returned by updateThreadContext2 must be passed to restoreContext on the same
 * context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS", length = 3)

internal val countAll = ThreadContextCounter()

internal val findThreadElement = FindThreadElement()

internal val updateState = UpdateThreadState()

internal fun CoroutineContext.countThreadElements(): Any =
    fold(0, countAll)!!

internal fun CoroutineContext.updateThreadContext2(
    oldState: Any?,
): Any? {
    val state = oldState ?: countThreadElements()
    return if (state === 0) {
        NO_THREAD_ELEMENTS
    } else {
        if (state is Int) {
            // Several elements: the count is given to the FlowCombiner, and UpdateThreadState
            // stores each element's old state in it.
            fold(FlowCombiner(this, state), updateState)
        } else {
            // Exactly one element: counting returned the element itself.
            @Suppress("UNCHECKED_CAST")
            (state as StateFlowHolder<Any?>).updateThreadContext(this)
        }
    }
}

internal fun CoroutineContext.restoreContext(value: Any?) {
    if (value === NO_THREAD_ELEMENTS) return
    if (value is FlowCombiner) {
        // Restore in reverse order of the updates
        for (i in value.flows.size - 1 downTo 0) {
            value.flows[i]!!.restoreThreadContext(this, value.results[i])
        }
        return
    }

    // In the single-element case the holder is found again by folding the context.
    @Suppress("UNCHECKED_CAST")
    val flowHolder = fold<Any?>(null, findThreadElement) as StateFlowHolder<Any?>
    flowHolder.restoreThreadContext(
            context = this,
            oldState = value,
        )
}

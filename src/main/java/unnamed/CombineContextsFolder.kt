/*
 * Fold step that adds each context element to the accumulator, replacing any ScopedState with its
 * shared() form.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

object CombineContextsFolder : (CoroutineContext, CoroutineContext.Element) -> CoroutineContext {
    override fun invoke(acc: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
        return if (element is ScopedState) acc + element.shared() else acc + element
    }
}

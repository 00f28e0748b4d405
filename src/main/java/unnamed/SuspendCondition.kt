/*
 * Suspending predicate that decides, possibly asynchronously, whether an EditorAction passes.
 */
package unnamed

interface SuspendCondition {

    suspend fun check(effect: EditorAction): Boolean
}

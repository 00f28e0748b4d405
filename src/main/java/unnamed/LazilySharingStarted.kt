/*
 * Sharing start policy that watches a subscriber count and emits START once, when the count first
 * becomes positive, and never emits a stop.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.flow

class LazilySharingStarted : ItemSourceProvider {

    override fun toString(): String = "SharingStarted.Lazily"

    override fun createFlow(source: ValueState<Int>): Flow<SharingCommand> = flow {
        var firstCollectorAppeared = false
        source.collect { count ->
            if (count <= 0) return@collect // do nothing
            else  {
                // Later counts add nothing: for 1, then 0, then 2, only the first value emits
                // START.
                if (!firstCollectorAppeared) {
                    firstCollectorAppeared = true
                    emit(SharingCommand.START)
                }
            }
        }
    }
}

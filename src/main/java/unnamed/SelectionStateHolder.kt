package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.CoroutineContext

/**
 * Holds a lock-free registration state that can be extended, completed or cancelled.
 */
class SelectionStateHolder<R> : Disposable(), ScopeWithContext<R> {
    inner class Cancelled

    /**
     * Changed only by compare-and-set through stateUpdater, except the plain read in cancel.
     */
    @Volatile
    private var state: Any? = CancelTokens.EMPTY

 override  fun cancel(cause: Throwable):Unit {
            while (true) { // CAS loop
                val expect = state // NOTE: Must take state again every time inside the loop
                // DONE is final, so cancellation never replaces it; any other state, including
                // registered listeners, becomes CANCELLED.
                if (expect === CancelTokens.DONE) return // ignore on done
                val upd = CancelTokens.CANCELLED
                if (stateUpdater.compareAndSet(this, expect, upd)) return
                // swap failed: read the state again and retry
            }
        }

    /**
     * Returns 1 when the value was registered, 2 if already cancelled, 3 if DONE or a Cancelled
     * instance is set.
     */
    fun updateState(state:Any?): Int{
        while (true) { // lock-free loop on state
            val expect = stateUpdater.get(this)
            // Spins without backing off until the continuation is replaced.
            if(expect is CancellableContinuation<* >) continue // another update is in progress, read again
            if ( expect == CancelTokens.DONE || expect is Cancelled ) return 3 // already done => all is NOP
            if(expect == CancelTokens.CANCELLED) return 2 // already cancelled => all is NOP
            if(expect == CancelTokens.EMPTY) {
                val upd = listOf(state) // first registration
                do {
                    if (stateUpdater.compareAndSet(this, expect, upd))
                        return 1
                } while (stateUpdater.get(this) === expect) // retry while the state is unchanged
            } else { // already has one listener (or more)
                if (expect !is List<*>) throw IllegalStateException("Unexpected state: $expect")
                // Builds a new list, so the published list is never changed in place.
                val upd = expect + state
                do {
                    if (stateUpdater.compareAndSet(this, expect, upd))
                        return 1
                } while (stateUpdater.get(this) === expect) // retry while the state is unchanged
            }
        }
    }
    override fun matches(call: Any?, state: Any?): Boolean {
        return updateState(call) == 1
    }

    override fun onItemChanged(count: ViewHolder<*>, mFooterId: Int) {
    }
    override val context: CoroutineContext? = null

    override fun invoke(cause: Throwable) {
        cancel(cause)
    }

    companion object {

        /**
         * newUpdater throws unless the field is volatile and named exactly state.
         */
        @JvmField
        val stateUpdater = AtomicReferenceFieldUpdater.newUpdater(
            SelectionStateHolder::class.java, Any::class.java, "state"
        )
    }

}

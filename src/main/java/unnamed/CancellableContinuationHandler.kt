/*
 * Handles cancellation of a cancellable continuation by taking the cause from its job and resuming
 * it as cancelled. For a reusable continuation it first races on the dispatched delegate's atomic
 * state; if that state holds the claimed marker or already a Throwable, the cause stays there and
 * nothing resumes here.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal class CancellableContinuationHandler(
    @JvmField val continuationRef: CancellableContinuationRef<*>
) : BaseCardComponent() {
    override fun invoke(cause: Throwable?) = onCancel(cause)

    override fun onCancel(e: Throwable?) {
        val job = getJob()
        val ref = continuationRef
        val cancelCause = ref.takeException(job)
        // 1 when a reusable dispatched continuation took over the cancellation
        var postponed = 0
        if (ref.isReusable()) {
            val dispatched = ref.delegate as DispatchedContinuation<*>
            // Retries until a read and update happen with no concurrent change.
            while (true) {
                val updater: AtomicReferenceFieldUpdater<DispatchedContinuation<*>, Any?> =
                    DispatchedContinuation.stateUpdater
                val state: Any? = updater.get(dispatched)
                val claimedSymbol: Symbol? = ObjectHelper.undefinedSymbol
                val isClaimed = state == claimedSymbol
                var reset = 1
                if (isClaimed) {
                    var stored: Int = 0
                    while (true) {
                        // Swaps the marker for the cause; if the state leaves the marker first,
                        // the outer loop re-reads it.
                        if (updater.compareAndSet(dispatched, claimedSymbol, cancelCause)) {
                            stored = 1
                            break
                        } else if (updater.get(dispatched) !== claimedSymbol) {
                            stored = 0
                            break
                        }
                    }
                    if (stored == 0) {
                        continue
                    }
                } else if (state !is Throwable) {
                    // Any other non-Throwable state is cleared to null so this handler resumes the
                    // continuation itself.
                    while (!updater.compareAndSet(dispatched, state, null)) {
                        if (updater.get(dispatched) !== state) {
                            reset = 0
                            break
                        }
                    }
                    if (reset != 0) {
                        break
                    }
                    continue
                }
                // The state was a Throwable or now holds the cause, so resuming is skipped.
                postponed = 1
                break
            }
        }
        if (postponed == 0) {
            ref.resumeCancelled(cancelCause)
            if (!ref.isReusable()) {
                ref.cleanupAfterCancel()
            }
        }
    }
}

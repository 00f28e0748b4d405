/*
 * Bridges the membership sync callback to a cancellable coroutine continuation, resuming it with a
 * VipSyncResult on success or an IllegalStateException carrying the message on error.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ContinuationCallback(
    private val continuation: CancellableContinuation<VipSyncResult>
) : MembershipSyncManager.SyncCallback {
    override fun onSuccess(expirationTime: String, isVip: Boolean) {
        // Once cancelled or already resumed, the continuation is inactive, so late or repeated
        // callbacks are dropped.
        if (continuation.isActive) {
            continuation.resume(VipSyncResult(isVip, expirationTime))
        }
    }

    override fun onError(message: String) {
        if (continuation.isActive) {
            continuation.resumeWithException(IllegalStateException(message))
        }
    }
}

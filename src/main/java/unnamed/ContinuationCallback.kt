package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ContinuationCallback(
    private val continuation: CancellableContinuation<Pair<Boolean, String>>
) : MembershipSyncManager.SyncCallback {
    override fun onSuccess(expirationTime: String, isVip: Boolean) {
        // The guard drops late or repeated callbacks, since a continuation resumes only once.
        if (continuation.isActive) {
            // Pair order is (isVip, expirationTime), reversed from the parameters.
            continuation.resume(isVip to expirationTime)
        }
    }

    override fun onError(message: String) {
        if (continuation.isActive) {
            continuation.resumeWithException(IllegalStateException(message))
        }
    }
}

/*
 * Lets only one ticket be pending at a time. isAllowed records the ticket and lowers the source's
 * minimum if needed, and resolveUnits clears the ticket and collects from it.
 */
package unnamed

import kotlin.coroutines.Continuation

class TaskClaimSelector : AdPolicy<hx0<*>>() {
    var continuation: CancellableContinuationRef? = null
    var pendingStamp: Long = -1L
    override fun isAllowed(s: hx0<*>): Boolean {
        // A value of -1 means nothing is pending, so a second call before resolveUnits is refused.
        if (pendingStamp >= 0) return false
        val t = s.ticket
        if (t < s.minTicket) s.minTicket = t
        pendingStamp = t
        return true
    }

    /**
     * Without an earlier successful isAllowed call, this passes -1 to collectFrom.
     */
    override fun resolveUnits(s: hx0<*>): Array<Continuation<Unit>?> {
        val x = pendingStamp
        pendingStamp = -1L
        continuation = null
        return s.collectFrom(x)
    }
}

/*
 * On resume, this continuation stores the result, sets a flag bit in label and calls
 * onSubscription again with itself.
 */
package unnamed

import kotlin.coroutines.Continuation

// Continuation state for SubscribedFlowCollector.onSubscription
@Suppress("UNCHECKED_CAST")
class OnSubscriptionContinuation(
    val collector: SubscribedFlowCollector<Any?>,
    completion: Continuation<*>
) : ContinuationImpl(completion as Continuation<Any?>) {
    var savedCollector: SubscribedFlowCollector<*>? = null
    var savedState: SharingState? = null
    var label = 0
    var result: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Int.MIN_VALUE sets only the sign bit, so the state number in the lower bits stays
        // unchanged.
        label = label or Int.MIN_VALUE
        return collector.onSubscription(this)
    }
}

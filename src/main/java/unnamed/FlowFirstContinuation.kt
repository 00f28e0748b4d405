/*
 * Holds the state for a suspending call: a label, the value it was resumed with, the owning
 * collector and a collector.
 */
package unnamed

import kotlin.coroutines.Continuation

class FlowFirstContinuation<T>(completion: Continuation<Any?>?) : InterceptingContinuation(completion) {
    var label: Int = 0
    var result: Any? = null
    var owner: AbortingCollector<T>? = null
    var collector: yp0<*>? = null
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sets the sign bit of label and keeps its lower bits, then passes this continuation to
        // fc1.A.
        this.label = this.label or Int.MIN_VALUE
        return fc1.A(null, this)
    }
}

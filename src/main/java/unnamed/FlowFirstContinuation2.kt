/*
 * Carries the locals of FlowReduce.first across a suspension; on resume, invokeSuspend saves the
 * delivered value and calls first again, passing itself in place of the arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref.ObjectRef

// Continuation of the suspending first() call; re-enters it with the stored state on resume.
class FlowFirstContinuation2<T>(completion: Continuation<in FlowFirstContinuation2<T>>) :
    ContinuationImpl(completion as Continuation<Any?>) {
    @JvmField
    var label: Int = 0

    @JvmField
    var result: Any? = null

    @JvmField
    var resultRef: ObjectRef<Any?>? = null

    @JvmField
    var predicate: Function2<*, *, *>? = null

    @JvmField
    var collector: FirstCollector? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Or-ing in Int.MIN_VALUE sets the sign bit, so label turns negative and first can tell a
        // resume from a fresh call.
        this.label = this.label or Int.MIN_VALUE
        return FlowReduce.first(null, null, this)
    }
}

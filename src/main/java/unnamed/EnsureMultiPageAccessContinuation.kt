package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class EnsureMultiPageAccessContinuation(
    val business: SaveBusiness,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var lastBusiness: SaveBusiness? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Stored before re-entry so ensureMultiPageAccess can read the value this suspension
        // resumed with.
        this.result = result
        // The sign bit tells ensureMultiPageAccess that it is being resumed rather than freshly called
        this.label = this.label or Int.MIN_VALUE
        return SaveBusiness.ensureMultiPageAccess(business, 0, this)
    }

    var result: Any? = null
}

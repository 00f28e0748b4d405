package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Arms the timeout timer for [coroutine] and runs [block] in it without dispatching.
 */
public fun <U, T : U> a(coroutine: v61<U, in T>, block: suspend dj.() -> T): Any? {
    val timerHandle = em.b(coroutine.a_6.context).J(coroutine.a, coroutine, coroutine.context)
    coroutine.t(wn(timerHandle))
    val result: Any? = try {
        block.startCoroutineUninterceptedOrReturn(coroutine, coroutine)
    } catch (e: Throwable) {
        me(false, e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = coroutine.Z(result)
    if (state === vv.d) return COROUTINE_SUSPENDED
    if (state is me) {
        val cause = state.a_5
        // Only the timeout raised by this very coroutine is swallowed
        if (cause !is u61 || cause.a !== coroutine) {
            throw cause
        }
        // When this call's own timeout fired but block itself threw, block's exception is rethrown
        // instead.
        if (result is me) {
            throw result.a_5
        }
        return result
    }
    return vv.j(state)
}

public suspend fun <T> withTimeoutOrNull(timeMillis: Long, block: suspend dj.() -> T): T? {
    // A non-positive timeout returns null at once, and block never runs.
    if (timeMillis <= 0L) return null

    var coroutine: v61<T?, T?>? = null
    try {
        // The coroutine is recorded before block starts, so the catch below can match a timeout to
        // this call.
        return suspendCoroutineUninterceptedOrReturn { uCont ->
            val timeoutCoroutine = v61<T?, T?>(timeMillis, uCont)
            coroutine = timeoutCoroutine
            a<T?, T?>(timeoutCoroutine, block)
        }
    } catch (e: u61) {
        // A timeout of this call yields null; any other timeout propagates
        if (e.a === coroutine) {
            return null
        }
        throw e
    }
}

/*
 * Wraps a delegate continuation so that completion is decided by a compare-and-set on the volatile
 * _decision field through a shared AtomicIntegerFieldUpdater. onStateCompleted routes every
 * completion into resumeOnce. Seeing UNDECIDED only marks the field RESUMED. Seeing SUSPENDED
 * dispatches the converted result to the intercepted delegate. Seeing RESUMED throws.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted

// 只允许 resume 一次的 Continuation 包装
class OnceResumeContinuation<T>(delegate: Continuation<T>, context: CoroutineContext) : DirectResumeCoroutine<T>(delegate, context) {
    @Volatile
    private var _decision = UNDECIDED

    override fun resumeOnce(state: Any?) {
        while (true) {
            when (decisionUpdater.get(this)) {
                // A failed compare-and-set means another thread changed the decision first, so the
                // loop rereads the field instead of breaking.
                UNDECIDED -> if (decisionUpdater.compareAndSet(this, UNDECIDED, RESUMED)) break
                // The state is turned into a Result and resumed on the intercepted delegate, so it
                // runs on the delegate's dispatcher rather than the calling thread.
                SUSPENDED -> { ObjectHelper.resumeDirect(delegate.intercepted(), ResultConverter.toResult(state), null); break }
                else -> error("Already resumed")
            }
        }
    }

    override fun onStateCompleted(state: Any?) {
        resumeOnce(state)
    }

    companion object {
        /**
         * newUpdater reflects on the _decision field by name, so that field must stay a volatile
         * Int named exactly "_decision".
         */
        @JvmField
        val decisionUpdater =
            AtomicIntegerFieldUpdater.newUpdater(OnceResumeContinuation::class.java, "_decision")

        private const val UNDECIDED = 0
        private const val SUSPENDED = 1
        private const val RESUMED = 2
    }
}

/*
 * Coroutine that acts as a Runnable for a timeout. When run, it cancels itself with a
 * TimeoutCancellationException. The message is the title of the context's delay if that delay is
 * Titled; otherwise it is a default that states timeMillis.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class TimeoutCoroutine<U, T : U>(
    @JvmField val timeMillis: Long,
    uCont: Continuation<U>
) : DirectResumeCoroutine<T>(uCont, uCont.context), Runnable {

    /**
     * Appends timeMillis to the inherited debug name.
     */
    override fun nameString(): String {
        return super.nameString() + "(timeMillis=" + this.timeMillis + ")"
    }

    override fun run() {
        val dm1DelayOf = DelayUtils.delayOf(context)
        val str = (dm1DelayOf as? Titled)?.let {
            this.timeMillis.toDuration(DurationUnit.MILLISECONDS)
            it.title
        } ?: ("Timed out waiting for " + this.timeMillis + " ms")
        cancelCoroutine(TimeoutCancellationException(str, this))
    }
}

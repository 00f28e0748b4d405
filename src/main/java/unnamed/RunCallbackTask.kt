/*
 * Runnable that invokes a Kotlin callback, so the callback can be posted with a delay.
 */
package unnamed

class RunCallbackTask(private val callback: () -> Unit) : Runnable {
    override fun run() { callback() }
}

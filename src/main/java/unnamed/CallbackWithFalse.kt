/*
 * Wraps a Boolean callback as a no-argument function that always passes false.
 */
package unnamed

class CallbackWithFalse(
    private val callback: (Boolean) -> Unit
) : Function0<Unit> {
    override operator fun invoke() {
        callback(false)
    }
}

/*
 * Binds one fixed Boolean to a callback and passes that same value on every invoke.
 */
package unnamed

class BooleanCallbackAction(
    private val callback: (Boolean) -> Unit,
    private val enabled: Boolean
) : () -> Unit {
    override fun invoke() {
        callback(enabled)
    }
}

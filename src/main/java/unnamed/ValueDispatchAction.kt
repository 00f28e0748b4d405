/*
 * No-argument action that always invokes its callback with the value 2.
 */
package unnamed

class ValueDispatchAction(
    private val callback: (Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        callback(2)
    }
}

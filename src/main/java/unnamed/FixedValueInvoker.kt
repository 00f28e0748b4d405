/*
 * No-argument function object that always calls onValue with 5.
 */
package unnamed

class FixedValueInvoker(private val onValue: (Int) -> Unit) : () -> Unit {
    override fun invoke() = onValue(5)
}

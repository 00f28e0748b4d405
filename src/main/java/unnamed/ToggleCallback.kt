/*
 * A zero-argument callback that always calls onToggle with true, never with false.
 */
package unnamed

class ToggleCallback(val onToggle: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        onToggle(true)
    }
}

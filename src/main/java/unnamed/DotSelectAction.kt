/*
 * Zero-argument callback that reports the DOT background pattern to its stored handler.
 */
package unnamed

class DotSelectAction(
    private val onDotSelected: (BackgroundPattern) -> Unit
) : () -> Unit {
    override fun invoke() {
        onDotSelected(BackgroundPattern.DOT)
    }
}

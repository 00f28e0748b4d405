/*
 * Callback object for the line background choice, usable wherever a no-argument function is
 * expected.
 */
package unnamed

/**
 * 以 [BackgroundPattern.LINE] 调用选择回调。
 */
class LineClickLambda(
    private val onSelect: (BackgroundPattern) -> Unit
) : () -> Unit {
    override fun invoke() {
        onSelect(BackgroundPattern.LINE)
    }
}

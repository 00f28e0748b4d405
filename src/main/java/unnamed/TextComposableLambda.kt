/*
 * Wraps a call to OptimizedMonthGroupHeader as a two-argument lambda, keeping its arguments so the
 * call can be repeated with the same values.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

/**
 * 重组时以相同参数重新调用 OptimizedMonthGroupHeader
 */
class TextComposableLambda(
    private val header: String,
    private val itemKey: Int,
    private val modifier: Modifier,
    private val changed: Int,
    private val defaults: Int
) : Lambda<Unit>(2), (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, flags: Int) {
        // Bit 1 is set on the stored changed flags before they pass through updateChangedFlags.
        OptimizedMonthGroupHeader(header, itemKey, modifier, composer, updateChangedFlags(changed or 1), defaults)
    }
}

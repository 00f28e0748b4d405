/*
 * Composable callback that calls PenStrokePreviewCard again with its captured arguments.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class IndicatorLambda(
    val strokeSize: Float,
    val color: Int,
    val style: Int,
    val visible: Boolean,
    val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // The incoming changedFlags are ignored, and the captured flags get 1 ORed in before
        // updateChangedFlags.
        PenStrokePreviewCard(
            strokeSize,
            color,
            style,
            visible,
            composer,
            updateChangedFlags(changed or 1)
        )
    }
}

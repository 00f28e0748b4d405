/*
 * Function object that re-runs PenSizeControl with the captured slider value and callback, passing
 * the composer and the captured changed flags with the lowest bit set, via updateChangedFlags.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class SliderContentLambda(
    private val sliderValue: Float,
    private val onValueChange: (Float) -> Unit,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        PenSizeControl(
            sliderValue,
            onValueChange,
            composer,
            updateChangedFlags(changed or 1)
        )
    }
}

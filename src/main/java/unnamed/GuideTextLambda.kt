/*
 * Restart lambda that calls StepItem with the captured text, ignoring the incoming changed value
 * and passing the captured flags with the lowest bit set through updateChangedFlags.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class GuideTextLambda(val text: String, val flags: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        StepItem(composer, updateChangedFlags(flags or 1), text)
    }
}

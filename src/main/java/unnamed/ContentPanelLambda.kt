/*
 * Wraps one PointerArrow call as a two-argument composable lambda that holds its arguments so
 * Compose can invoke it again with a Composer; p2 is ignored, and the stored label supplies the
 * changed flags.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

class ContentPanelLambda(
    private val selected: Boolean,
    private val modifier: Modifier,
    private val primaryColor: Long,
    private val secondaryColor: Long,
    private val label: Int,
) : Lambda<Unit>(2), Function2<Composer?, Int?, Unit> {
    override fun invoke(p1: Composer?, p2: Int?) {
        PointerArrow(selected, modifier, primaryColor, secondaryColor, p1, updateChangedFlags(label or 1))
    }
}

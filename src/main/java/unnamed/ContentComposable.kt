/*
 * ContentComposable is a two-argument function object that stores every argument of
 * LayeredPenButton and calls it again with them when invoked with a Composer. It ignores its own
 * Int argument and passes the stored changed flags with bit 1 forced on, run through
 * updateChangedFlags.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

class ContentComposable(
    val rowCount: Int,
    val columnCount: Int,
    val startOffset: Long,
    val endOffset: Long,
    val enabled: Boolean,
    val checked: Boolean,
    val onClick: Function0<Unit>,
    val modifier: Modifier,
    val palette: ToolbarColors2,
    val changedFlags: Int,
    val defaultFlags: Int
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, value: Int) {
        LayeredPenButton(
            rowCount,
            columnCount,
            startOffset,
            endOffset,
            enabled,
            checked,
            onClick,
            modifier,
            palette,
            composer,
            updateChangedFlags(this.changedFlags or 1),
            this.defaultFlags
        )
    }
}

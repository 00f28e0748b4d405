/*
 * Calls PenAlphaControl again with the stored count, selected index and callback. It passes the
 * stored change flags with the lowest bit set, through updateChangedFlags, and ignores the flags
 * argument.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.internal.Lambda

internal class FileNameBottomSheetContent(
    val count: Int,
    val selected: Int,
    val onSelected: (Int) -> Unit,
    val changed: Int,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override operator fun `invoke`(
        composer: Composer,
        flags: Int,
    ) {
        val updateChangedFlags = updateChangedFlags(changed or 1)
        val count = this.count
        val selected = this.selected
        val onSelected = this.onSelected
        PenAlphaControl(
            count,
            selected,
            onSelected,
            composer,
            updateChangedFlags,
        )
    }
}

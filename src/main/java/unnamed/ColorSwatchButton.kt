/*
 * Captures seven constructor arguments and forwards them unchanged, in the same order, to the
 * DoodleTopToolbar composable each time the instance is invoked. It keeps no state beyond these
 * read-only fields.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * 重组时用保存的参数重新调用 DoodleTopToolbar。
 */
private class ColorSwatchButton(
    private val index: Int,
    private val color: Int,
    private val colorValue: Long,
    private val isActive: Boolean,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    private val state: DoodlePalette,
) {
    @Composable
    operator fun invoke() {
        DoodleTopToolbar(
            index,
            color,
            colorValue,
            isActive,
            onClick,
            modifier,
            state,
        )
    }
}

/*
 * Renders a grid selector for integer options by passing every argument unchanged to
 * ColorGridPage, so options become its colors and selected becomes its selectedColor.
 */
package unnamed

import androidx.compose.runtime.Composable

@Composable
internal fun IntSelectorContent(
    options: List<Int>,
    selected: Int?,
    rowCount: Int,
    columnCount: Int,
    enabled: Boolean,
    onSelect: (Int) -> Unit,
    onConfirm: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    ColorGridPage(
        colors = options,
        selectedColor = selected,
        enabled = enabled,
        rowCount = rowCount,
        columnCount = columnCount,
        onColorSelected = onSelect,
        onConfirm = onConfirm,
        onDismiss = onDismiss
    )
}

/*
 * Holds an index and a selection callback, and passes both to BackgroundColorSection when invoked
 * as a composable.
 */
package unnamed

import androidx.compose.runtime.Composable

private class ColorItemContent(
    private val index: Int,
    private val onSelect: (Int) -> Unit,
) {
    @Composable
    operator fun invoke() {
        BackgroundColorSection(index, onSelect)
    }
}

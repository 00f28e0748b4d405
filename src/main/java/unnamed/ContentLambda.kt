/*
 * Composable function object that draws a single ColorGridCell from a stored color value,
 * selection flag, click action and modifier.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.Modifier

class ContentLambda(
    private val value: Long,
    private val enabled: Boolean,
    private val onAction: () -> Unit,
    private val modifier: Modifier
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The enabled flag becomes the cell's selected state.
        ColorGridCell(
            color = Color(value),
            selected = enabled,
            onClick = onAction,
            modifier = modifier
        )
    }
}

/*
 * Renders the floating pen settings card: a stroke preview plus size, alpha and color controls
 * that read from the pen state and report changes as pen events through onStateChange. Color
 * picking and favorite editing run in coroutines and use only the first value their flows emit.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@Composable
private fun FloatingPenSettingsCardContent(
    panelState: DoodleState,
    onStateChange: (HomeEvent) -> Unit,
    expanded: Boolean,
) {
    val pen = panelState.pen

    Column(
        modifier = Modifier
            .padding(8.dp)
            .width(220.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        PenStrokePreviewCard(
            penPreviewColor = pen.currentPenColor,
            penPreviewSize = pen.currentPenSize,
            alpha = pen.currentPenConfig.alpha,
            showStrokePreview = pen.currentPenType.showStroke
        )
        PenSizeControl(
            penSize = pen.currentPenSize,
            onSize = { penSize -> onStateChange(Pen.SetSize(penSize)) }
        )
        PenAlphaControl(
            alpha = pen.currentPenConfig.alpha,
            penSize = pen.currentPenColor,
            onAlpha = { alpha -> onStateChange(Pen.SetAlpha(alpha)) }
        )
        // The context and scope are read here so the click lambdas below can launch coroutines
        // tied to this composition, which are cancelled when it leaves.
        val context = LocalContext.current
        val coroutineScope = rememberCoroutineScope()
        // When expanded, the picker is disabled and its click does nothing; otherwise a click
        // opens a color picker.
        PenColorSelection(
            penSize = pen.currentPenColor,
            favoriteColors = pen.currentPenConfig.favoriteColors,
            isColorPickerEnabled = !expanded,
            onPickerClick = if (expanded) {
                ({})
            } else {
                {
                    coroutineScope.launch {
                        // Only the first emission counts; a null color applies nothing.
                        val color = context.showColorPicker().first()
                        color?.let { onStateChange(Pen.SetColor(it)) }
                    }
                }
            },
            onSelectColor = { color -> onStateChange(Pen.SetColor(color)) },
            onLongClickColor = { color ->
                coroutineScope.launch {
                    // A null result from editing deletes the favorite, and any other color
                    // replaces the pressed one, e.g. long-pressing red and choosing blue sends
                    // UpdateColor(red, blue).
                    context.editFavoriteColor(color).first().let { changedColor ->
                        onStateChange(if (changedColor != null) Pen.UpdateColor(color, changedColor) else Pen.DeleteColor(color))
                    }
                }
            }
        )
    }
}

/*
 * Draws a draggable overlay toolbar that crossfades between an expanded bar and a collapsed
 * floating ball, depending on visible. When expanded at a side-anchored position, the controls
 * stack in a 48dp-wide column with the collapse tag beside it. At other positions they sit in a
 * 48dp-high horizontally scrolling row with the tag above or below it. The bar and the ball share
 * one long-press drag modifier that reports movement to the caller. Events, mode toggles and exit
 * pass straight through to ToolbarContent.
 */
package unnamed

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.tool.doodle.R
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import unnamed.ToolbarColors3.rememberToolbarPalette

@Composable
fun OverlayToolbar(
    state: DoodleState,
    interactionMode: InteractionMode,
    toolbarPosition: ToolbarPosition,
    visible: Boolean,
    onEvent: (HomeEvent) -> Unit,
    onToggleMode: () -> Unit,
    onToggleExpansion: () -> Unit,
    onExit: () -> Unit,
    onDrag: (Offset) -> Unit,
    onDragEnd: (Offset) -> Unit,
    modifier: Modifier = Modifier
) {
    // One palette for the OVERLAY alignment colours the collapse tags, the bar background and the
    // floating ball.
    val palette = rememberToolbarPalette(ToolbarAlignment.OVERLAY)
    val isDrawing = interactionMode == InteractionMode.DRAWING

    // The collapsed ball shows ic_lock only in PASSTHROUGH; every other mode, DRAWING included,
    // shows ic_view.
    val iconRes = if (interactionMode == InteractionMode.PASSTHROUGH)
        R.drawable.ic_lock
    else
        R.drawable.ic_view

    // Long press then drag moves the whole toolbar
    val dragModifier = Modifier.pointerInput(Unit) {
        // Keyed on Unit, so the detector keeps the onDrag and onDragEnd lambdas it captured when
        // it first started. Each onDrag call passes only that event's delta, which the caller must
        // add up. onDragEnd always receives Offset.Zero, not a final position.
        detectDragGesturesAfterLongPress(
            onDrag = { _, dragAmount ->
                onDrag(dragAmount)
            },
            onDragEnd = {
                onDragEnd(Offset.Zero)
            }
        )
    }

    // Both states are composed while the 400ms fade runs, so the bar and the ball can be on screen
    // at once.
    Crossfade(
        targetState = visible,
        modifier = modifier,
        animationSpec = tween(400, 0, FastOutSlowInEasing),
    ) { isVisible ->
        if (isVisible) {
            // Side anchors stack the controls vertically; top, bottom and any other positions lay
            // them out horizontally.
            if (toolbarPosition.isSideAnchored) {
                Row(
                    modifier = Modifier
                        .then(dragModifier)
                        .wrapContentSize()
                        .graphicsLayer(block = noClipLayerBlock),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The tag is emitted before the column, so for a right-anchored bar it sits on
                    // its left, away from the edge.
                    if (toolbarPosition == ToolbarPosition.RIGHT_CENTER) {
                        CollapseTag(Direction2.RIGHT, onToggleExpansion, palette)
                    }

                    // The width is fixed and the height follows the content; unlike the horizontal
                    // row, this column has no scrolling.
                    Column(
                        modifier = Modifier
                            .width(48.dp)
                            .wrapContentHeight()
                            .background(palette.background, RoundedCornerShape(28.dp)),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        ToolbarContent(
                            state, interactionMode, isDrawing,
                            horizontal = true, onEvent, onToggleMode, onExit, palette
                        )
                    }

                    if (toolbarPosition == ToolbarPosition.LEFT_CENTER) {
                        CollapseTag(Direction2.LEFT, onToggleExpansion, palette)
                    }
                }
            } else {
                // Remembered inside this branch, so the scroll position resets whenever the bar
                // leaves composition.
                val scrollState = rememberScrollState()
                Column(
                    modifier = Modifier
                        .then(dragModifier)
                        .wrapContentSize()
                        .graphicsLayer(block = noClipLayerBlock),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    if (toolbarPosition == ToolbarPosition.BOTTOM_CENTER) {
                        CollapseTag(Direction2.DOWN, onToggleExpansion, palette)
                    }

                    // Background comes before horizontalScroll, so the rounded backdrop stays put
                    // while the items scroll inside it.
                    Row(
                        modifier = Modifier
                            .wrapContentWidth()
                            .height(48.dp)
                            .background(palette.background, RoundedCornerShape(28.dp))
                            .horizontalScroll(scrollState),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        ToolbarContent(
                            state, interactionMode, isDrawing,
                            horizontal = false, onEvent, onToggleMode, onExit, palette
                        )
                    }

                    if (toolbarPosition == ToolbarPosition.TOP_CENTER) {
                        CollapseTag(Direction2.UP, onToggleExpansion, palette)
                    }
                }
            }
        } else {
            // A tap expands the toolbar again; the long press does nothing here because dragging
            // comes from the shared drag modifier.
            FloatingBall(
                iconRes = iconRes,
                onClick = onToggleExpansion,
                onLongPress = {},
                palette = palette,
                modifier = Modifier.then(dragModifier)
            )
        }
    }
}

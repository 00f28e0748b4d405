/*
 * Computes where to place an undo hint bubble and draws it over a full-screen canvas. Pixel inputs
 * are converted to Dp, the bubble is centred horizontally on anchorX and put above or below by
 * threshold, both axes are clamped to the margins, and the result is rounded back to pixels for
 * the offset. The bubble's measured size flows back through contentSize via LayoutSizeTracker, so
 * the first pass places a zero-sized bubble and the following recomposition corrects it.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

/**
 * Content of an AnimatedVisibility block. It dims the whole area, cuts a spotlight hole over
 * anchorBounds, and places a pill-shaped hint bubble within the margins.
 */
class UndoHintOverlayLambda(
    private val density: Density,
    private val threshold: Float,
    private val containerHeight: Float,
    private val anchorX: Float,
    private val edgeEnd: Float,
    private val margin: Float,
    private val offsetStart: Float,
    private val spacing: Float,
    private val bottomLimit: Float,
    private val contentSize: MutableState<IntSize>,
    private val anchorBounds: Rect
) {
    @Composable
    fun invoke(scope: AnimatedVisibilityScope) {
        val paletteIndex = 2
        // Pixel positions are turned into Dp through the density before they meet the bubble's Dp size.
        fun Float.pxDp() = with(density) { toDp() }
        val contentPx = contentSize.value
        val halfX = containerHeight / paletteIndex
        val horizontalMinPx = margin
        // A zero size, as before the first layout, maps to 0.dp, so the bubble is positioned as a
        // point until it has been measured.
        val bubbleWidthPx = contentPx.width.takeIf { it != 0 }?.let { with(density) { it.toDp() } } ?: 0.dp
        val bubbleHeightPx = contentPx.height.takeIf { it != 0 }?.let { with(density) { it.toDp() } } ?: 0.dp
        // Compares threshold with half of containerHeight; true sets the bubble's top spacing past
        // offsetStart, false sets its bottom edge spacing before bottomLimit.
        val preferLeft = threshold.dp <= halfX.dp
        // 气泡以锚点为中心，并限制在两侧边距之内
        val horizontalDesired = anchorX.pxDp() - bubbleWidthPx / paletteIndex
        // coerceAtLeast keeps the upper bound no lower than the margin, so coerceIn never gets an
        // empty range, which would throw, when the bubble is wider than the space.
        val horizontalMaxPx = (edgeEnd.pxDp() - margin.pxDp() - bubbleWidthPx).coerceAtLeast(margin.pxDp())
        // Example at density 2: anchorX 400px and a 100dp bubble give 150dp; with edgeEnd 1080px
        // and margin 32px the range is 16dp to 424dp, so 150dp stays and becomes 300px.
        val horizontal = horizontalDesired.coerceIn(horizontalMinPx.pxDp(), horizontalMaxPx)
        // 根据阈值决定气泡位于锚点的哪一侧，同样限制在边距范围内
        val vertical = if (preferLeft) {
            offsetStart.pxDp() + spacing.pxDp()
        } else {
            bottomLimit.pxDp() - spacing.pxDp() - bubbleHeightPx
        }
        val verticalMinPx = horizontalMinPx
        val verticalMaxPx = (containerHeight.pxDp() - margin.pxDp() - bubbleHeightPx).coerceAtLeast(margin.pxDp())
        val verticalClamped = vertical.coerceIn(verticalMinPx.pxDp(), verticalMaxPx)
        val horizontalPx = with(density) { horizontal.roundToPx() }
        val verticalPx = with(density) { verticalClamped.roundToPx() }
        val anchorBounds = this.anchorBounds
        val borderRadiusPx = with(density) { 8.dp.toPx() }
        Box(modifier = Modifier.fillMaxSize()) {
            // Offscreen compositing renders the canvas into its own layer before blending it with
            // the content below; the remembered drawer is rebuilt only when the bounds or corner
            // radius change.
            Canvas(
                modifier = Modifier.fillMaxSize().graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen },
                onDraw = remember(anchorBounds, borderRadiusPx) { SpotlightOverlayDrawer(anchorBounds, borderRadiusPx) }
            )
            // RoundedCornerShape(50) rounds by 50 percent, giving a pill; the offset lambda
            // applies the rounded pixel position at placement.
            Box(
                modifier = Modifier.offset { IntOffset(horizontalPx, verticalPx) }.background(Color.Black.copy(alpha = 0.85f), RoundedCornerShape(50)).onGloballyPositioned(remember(contentSize) { LayoutSizeTracker(contentSize) })
            ) {
                Text(
                    text = stringResource(2131689809),
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                    color = Color.White
                )
            }
        }
    }
}

/**
 * Writes each measured size of the bubble into the shared state, which invoke reads back to
 * recompute the position.
 */
private class LayoutSizeTracker(
    private val contentSize: MutableState<IntSize>
) : (LayoutCoordinates) -> Unit {
    override operator fun invoke(coordinates: LayoutCoordinates) {
        contentSize.value = coordinates.size
    }
}

/*
 * Dims the whole screen, cuts a rounded hole around the toolbar element for the current guide
 * stage, and shows a hint card under that hole with an upward arrow. ToolbarGuideOverlay picks the
 * anchor rect for the stage from ToolbarGuideAnchors and pads it into a HighlightInfo. It then
 * draws ScrimLayer and HintCard on top of it, inside a box that swallows touches. HintCard maps
 * the stage to its text, its step number within stages and its button label, and places the arrow
 * and card in pixels. The caller owns the stage and moves it forward through onNext.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ToolbarGuideOverlay(
    visible: Boolean,
    stage: Page,
    anchors: ToolbarGuideAnchors,
    onNext: () -> Unit,
    modifier: Modifier = Modifier
) {
    // COMPLETED exits before AnimatedVisibility, so the overlay vanishes at once instead of fading
    // out; only a change of visible plays the fade.
    if (stage == Page.COMPLETED) return
    AnimatedVisibility(visible = visible, enter = fadeIn(), exit = fadeOut()) {
        val density = LocalDensity.current
        // Keyed on stage and anchors, so the rect is rebuilt when the caller passes new anchor
        // positions, such as after a layout change.
        val highlight = remember(stage, anchors) {
            val rect = when (stage) {
                Page.ENTRY -> anchors.toolbarRect
                // Map lookups can return null when an item has no recorded rect; highlight is then
                // null, the scrim has no hole and the card falls back to the top centre.
                Page.DRAWER -> anchors.itemRects[Page.DRAWER]
                Page.PAGE -> anchors.itemRects[Page.PAGE]
                Page.FILE -> anchors.itemRects[Page.FILE]
                Page.SAVE -> anchors.itemRects[Page.SAVE]
                Page.OVERLAY -> anchors.itemRects[Page.OVERLAY]
                Page.COMPLETED -> null
            }
            rect?.let { base ->
                val padding = with(density) { 12.dp.toPx() }
                HighlightInfo(
                    expandedRect = Rect(
                        left = base.left - padding,
                        top = base.top - padding,
                        right = base.right + padding,
                        bottom = base.bottom + padding,
                    ),
                    anchorRect = base
                )
            }
        }

        Box(
            modifier = modifier
                .fillMaxSize()
                .background(Color.Transparent)
                // Swallows touches so they don't reach the content beneath the guide
                .pointerInput(Unit) { detectTapGestures { } }
        ) {
            // Drawn first so the card and arrow paint above the dimmed layer.
            ScrimLayer(rect = highlight?.expandedRect)
            HintCard(stage = stage, highlight = highlight, onNext = onNext)
        }
    }
}

/**
 * The numbered steps shown on the card; ENTRY is not listed and borrows DRAWER's number, and the
 * last entry decides when the button says finish.
 */
val stages = listOf(
    Page.DRAWER,
    Page.PAGE,
    Page.FILE,
    Page.SAVE,
    Page.OVERLAY
)

@Composable
fun BoxScope.ScrimLayer(rect: Rect?) {
    // 55% black, so the content under the guide stays faintly visible outside the hole.
    val scrimColor = Color.Black.copy(alpha = 0.55f)
    // Offscreen compositing lets BlendMode.Clear cut the highlight out of the scrim only
    Box(modifier = Modifier.fillMaxSize().graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Fills the whole layer first; the Clear round rect then erases only the expanded
            // highlight area back to transparent.
            drawRect(scrimColor)
            rect?.let {
                drawRoundRect(
                    color = Color.Transparent,
                    topLeft = it.topLeft,
                    size = it.size,
                    cornerRadius = CornerRadius(18f, 18f),
                    blendMode = BlendMode.Clear
                )
            }
        }
    }
}

@Composable
fun BoxScope.HintCard(
    stage: Page,
    highlight: HighlightInfo?,
    onNext: () -> Unit
) {
    // ENTRY counts as the DRAWER step for numbering and the button label, but its title and body
    // still come from stage itself.
    val effectiveStage = if (stage == Page.ENTRY) Page.DRAWER else stage
    val (title, body) = remember(stage) {
        when (stage) {
            Page.ENTRY -> "顶部工具栏" to "常用功能集中在此"
            Page.DRAWER -> "抽屉栏" to "快速展开常用工具"
            Page.PAGE -> "画板设置" to "切换网格与画布参数"
            Page.FILE -> "文件列表" to "管理并切换白板文件"
            Page.SAVE -> "保存文件" to "一键保存当前画布"
            Page.OVERLAY -> "批注模式" to "在其他应用上悬浮标注"
            Page.COMPLETED -> "" to ""
        }
    }
    // A stage missing from stages gives -1 and is shown as the last step. For example, PAGE is
    // index 1, shown as 2/5.
    val stepIndex = stages.indexOf(effectiveStage).let { if (it < 0) stages.lastIndex else it }
    val stepCount = stages.size
    // Only OVERLAY, the last entry, gets the finish label; every other stage shows the next label.
    val actionLabel = if (effectiveStage == stages.last()) "完成" else "下一步"
    val cardColor = Color(0xFF24262A)
    val outlineColor = Color.White.copy(alpha = 0.2f)

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        val density = LocalDensity.current
        val maxWidthPx = with(density) { maxWidth.toPx() }
        val maxHeightPx = with(density) { maxHeight.toPx() }
        val cardMaxWidth = 200.dp
        val cardWidthPx = with(density) { cardMaxWidth.toPx() }
        val margin = 16.dp
        val gap = 6.dp
        val arrowWidth = 18.dp
        val arrowHeight = 28.dp

        // The card hangs from the bottom centre of the highlight. With no highlight it uses the
        // screen's horizontal centre and y = 16 + 60 = 76 px.
        val centerBottomTarget = highlight?.let {
            Offset(it.expandedRect.center.x, it.expandedRect.bottom)
        } ?: Offset(maxWidthPx / 2f, margin.value + 60f)

        // Centres the card under the target, then clamps it inside the side margins. Example at
        // density 3 on a 1080px screen: card 600px, margin 48px; target x 100 gives preferred left
        // -200, clamped to 48.
        val preferredCardLeft = centerBottomTarget.x - cardWidthPx / 2f
        val cardLeft = with(density) {
            preferredCardLeft.coerceIn(margin.toPx(), (maxWidthPx - cardWidthPx - margin.toPx()))
        }
        // Keeps the arrow tip at least 16px inside the card edges. In the example above the range
        // is 64..632, so x 100 stays 100.
        val arrowTipX = centerBottomTarget.x.coerceIn(cardLeft + 16f, cardLeft + cardWidthPx - 16f)
        Canvas(
            modifier = Modifier
                .offset(
                    x = with(density) { arrowTipX.toDp() } - margin,
                    y = with(density) { centerBottomTarget.y.toDp() } + gap
                )
                .size(arrowWidth, arrowHeight)
        ) {
            // This is an upward triangle with its tip at top centre, just under the highlight,
            // and its base on the card's top edge.
            val arrow = Path().apply {
                moveTo(size.width / 2f, 0f)
                lineTo(0f, size.height)
                lineTo(size.width, size.height)
                close()
            }
            // Fill first, then a 2px outline on top, so the arrow matches the card's background
            // and border.
            drawPath(arrow, color = cardColor)
            drawPath(arrow, color = outlineColor, style = Stroke(width = 2f))
        }
        Box(
            modifier = Modifier
                .offset(
                    x = with(density) { cardLeft.toDp() },
                    y = with(density) { centerBottomTarget.y.toDp() } + arrowHeight + gap
                )
                .width(cardMaxWidth).heightIn(min = 72.dp)
                .background(cardColor, shape = RoundedCornerShape(14.dp))
                .border(width = 1.dp, color = outlineColor, shape = RoundedCornerShape(14.dp))
        ) {
            GuideCardContent(
                index = stepIndex,
                count = stepCount,
                title = title,
                body = body,
                actionLabel = actionLabel,
                onNext = onNext
            )
        }
    }
}

@Composable
fun GuideCardContent(
    index: Int,
    count: Int,
    title: String,
    body: String,
    actionLabel: String,
    onNext: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 18.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "步骤 ${index + 1}/$count",
            color = Color(0xFF9CA3AE),
            style = MaterialTheme.typography.labelMedium
        )
        Text(
            text = title,
            color = Color.White,
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold)
        )
        Text(
            text = body,
            color = Color(0xFFE5E7EB),
            style = MaterialTheme.typography.bodyMedium,
            lineHeight = 20.sp
        )
        // Arrangement.End pushes the action button to the right edge of the card.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            TextButton(
                onClick = onNext,
                colors = ButtonDefaults.textButtonColors(
                    contentColor = Color(0xFF4CD37D),
                ),
                contentPadding = PaddingValues(horizontal = 0.dp, vertical = 4.dp)
            ) {
                Text(text = actionLabel)
            }
        }
    }
}

/**
 * Draws a filled, outlined triangle with its tip at vertical centre; it points right by default,
 * and mirrored points it left.
 */
@Composable
fun PointerArrow(
    mirrored: Boolean,
    modifier: Modifier,
    fillColor: Color,
    strokeColor: Color
) {
    val density = LocalDensity.current
    Canvas(modifier = modifier) {
        val arrow = Path().apply {
            if (mirrored) {
                // Mirrored case: the base is on the right edge and the tip is at the left middle.
                moveTo(size.width, 0f)
                lineTo(0f, size.height / 2f)
                lineTo(size.width, size.height)
            } else {
                // Default case: the base is on the left edge and the tip is at the right middle.
                moveTo(0f, 0f)
                lineTo(size.width, size.height / 2f)
                lineTo(0f, size.height)
            }
            close()
        }
        drawPath(arrow, color = fillColor)
        // The outline is converted from 1dp to pixels, so it keeps the same visual weight on every
        // density, unlike the fixed 2px stroke in HintCard.
        drawPath(arrow, color = strokeColor, style = Stroke(width = with(density) { 1.dp.toPx() }))
    }
}

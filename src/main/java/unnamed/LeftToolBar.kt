/*
 * Draws a vertical pill-shaped tool column that fades and slides in from the left, and back out
 * again, whenever state.system.isToolbarVisible changes. LeftToolBar reads the pen, tool and idle
 * status from DoodleState and takes its colors from a palette chosen by alignment. The pen buttons
 * and the hide button send HomeEvent values through onEvent, the eraser's handler comes from
 * EraserToggleAction, and the first button calls onAction. Both button composables share one
 * layout: a 40dp tap target, a 32dp rounded highlight when selected, and a 20dp icon dimmed to
 * palette.blurAlpha while disabled.
 */
package unnamed

import com.tool.doodle.R
import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/**
 * The caller's modifier goes on the AnimatedVisibility wrapper rather than the inner column, so
 * the caller's placement applies to the whole animated area. Every button is enabled only while
 * state.isIdle is true.
 */
@Composable
fun LeftToolBar(
    state: DoodleState,
    onEvent: (HomeEvent) -> Unit,
    @DrawableRes extra: Int,
    modifier: Modifier = Modifier,
    alignment: OverlayMode2 = OverlayMode2.STANDARD,
    onAction: () -> Unit = {}
) {
    val palette = ToolbarColors3.rememberToolbarPalette(alignment)
    val bgColor = palette.toolbarBg
    val iconTint = palette.iconColor

    // remember keeps the same tween objects across recompositions. Enter and exit both use 200 ms
    // for the fade and the slide, so the two finish together.
    val fadeSpec = remember { tween<Float>(200) }
    val slideSpec = remember { tween<IntOffset>(200) }

    // The offset lambda receives the content's full width, and { -it } starts or ends the slide
    // one full width to the left. The 56dp column therefore moves in from, and out past, its own
    // left edge.
    AnimatedVisibility(
        visible = state.system.isToolbarVisible,
        modifier = modifier,
        enter = fadeIn(fadeSpec) + slideInHorizontally(slideSpec) { -it },
        exit = fadeOut(fadeSpec) + slideOutHorizontally(slideSpec) { -it },
    ) {
        // A 28dp corner radius on a 56dp width makes the ends fully round. With five 40dp buttons,
        // four 4dp gaps and 8dp padding at top and bottom, the height comes to 5*40 + 4*4 + 16 =
        // 232dp.
        Column(
            modifier = Modifier
                .width(56.dp)
                .wrapContentHeight()
                .background(bgColor, RoundedCornerShape(28.dp))
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This button never shows a highlight and does not go through onEvent; it only runs
            // the caller's onAction, which defaults to doing nothing.
            LeftToolButton(
                icon = R.drawable.ic_tool_pin,
                tint = iconTint,
                selected = false,
                enabled = state.isIdle,
                onClick = onAction,
                palette = palette
            )

            val currentPenType = state.pen.currentPenType
            // If there is no STEEL_PEN entry in penConfigs, the overlay falls back to white.
            // Color(Int) reads the stored value as packed ARGB.
            val currentSteelColor = state.pen.penConfigs[PenType.STEEL_PEN]?.color ?: Color.White.toArgb()
            val steelColor = Color(currentSteelColor)
            
            // Selection needs both the PEN tool and a matching pen type. With the eraser active,
            // neither pen button is highlighted, even though currentPenType keeps its value.
            LayeredPenButton(
                icon = R.drawable.ic_tool_pen,
                overlayIcon = R.drawable.ic_tool_pen_color,
                iconTint = iconTint,
                overlayTint = steelColor,
                selected = state.pen.currentTool == DrawTool.PEN && currentPenType == PenType.STEEL_PEN,
                enabled = state.isIdle,
                onClick = {
                    onEvent(HomeEvent.Tool.TogglePenSection(PenType.STEEL_PEN))
                },
                palette = palette
            )

            // The hex literal is larger than Int.MAX_VALUE, so Kotlin types it as a Long. toInt()
            // keeps its 32 bits as the ARGB Int that Color(Int) expects.
            val currentBallpointColor = state.pen.penConfigs[PenType.BALLPOINT_PEN]?.color ?: 0xFF2196F3.toInt()
            val ballpointColor = Color(currentBallpointColor)
            
            LayeredPenButton(
                icon = R.drawable.ic_tool_pen_ink,
                overlayIcon = R.drawable.ic_tool_highlighter,
                iconTint = iconTint,
                overlayTint = ballpointColor,
                selected = state.pen.currentTool == DrawTool.PEN && currentPenType == PenType.BALLPOINT_PEN,
                enabled = state.isIdle,
                onClick = {
                    onEvent(HomeEvent.Tool.TogglePenSection(PenType.BALLPOINT_PEN))
                },
                palette = palette
            )


            // Unlike the pen buttons, the eraser's highlight depends only on currentTool.
            LeftToolButton(
                icon = R.drawable.ic_tool_eraser,
                tint = iconTint,
                selected = state.pen.currentTool == DrawTool.ERASER,
                enabled = state.isIdle,
                // A second tap on the active eraser opens its size panel (9).
                onClick = EraserToggleAction(state, onEvent),
                palette = palette
            )

            LeftToolButton(
                icon = R.drawable.ic_tool_back,
                tint = iconTint,
                selected = false,
                enabled = state.isIdle,
                // Folds the toolbar away; ToolbarShowButton brings it back.
                onClick = {
                    onEvent(HomeEvent.Toolbar.Hide)
                },
                palette = palette
            )
        }
    }
}

/**
 * Stacks two icons of the same size with separate tints, so the overlay drawable carries the pen's
 * current color while the base icon keeps the toolbar tint. When disabled, both layers are dimmed
 * by the same alpha.
 */
@Composable
private fun LayeredPenButton(
    @DrawableRes icon: Int,
    @DrawableRes overlayIcon: Int,
    iconTint: Color,
    overlayTint: Color,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    palette: ToolbarColors2
) {
    Box(
        modifier = modifier
            .size(40.dp)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The highlight is drawn before the icons so that it sits behind them. At 32dp inside the
        // 40dp box, it leaves a 4dp margin on each side.
        if (selected) {
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .background(palette.selectedBg, RoundedCornerShape(8.dp))
            )
        }
        
        // The colored overlay is drawn first, the base icon on top of it
        Box(
            modifier = Modifier.size(20.dp),
            contentAlignment = Alignment.Center
        ) {
            // A null contentDescription keeps screen readers from announcing the button twice,
            // since only the base icon below carries a label.
            Icon(
                painter = painterResource(id = overlayIcon),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer(alpha = if (enabled) 1f else palette.blurAlpha),
                tint = overlayTint
            )
            Icon(
                painter = painterResource(id = icon),
                // The drawable's entry name doubles as the accessibility label.
                contentDescription = LocalContext.current.resources.getResourceEntryName(icon),
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer(alpha = if (enabled) 1f else palette.blurAlpha),
                tint = iconTint
            )
        }
    }
}

/**
 * A single-icon version of the same button used for the pin, eraser and back buttons. Its
 * selection highlight and disabled alpha work the same way as in LayeredPenButton.
 */
@Composable
fun LeftToolButton(
    @DrawableRes icon: Int,
    tint: Color,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    palette: ToolbarColors2
) {
    Box(
        modifier = modifier
            .size(40.dp)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        if (selected) {
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .background(palette.selectedBg, RoundedCornerShape(8.dp))
            )
        }
        // getResourceEntryName throws Resources.NotFoundException for an id that is not a
        // resource, so icon must be a valid drawable id.
        Icon(
            painter = painterResource(id = icon),
            contentDescription = LocalContext.current.resources.getResourceEntryName(icon),
            modifier = Modifier
                .size(20.dp)
                .graphicsLayer(alpha = if (enabled) 1f else palette.blurAlpha),
            tint = tint
        )
    }
}

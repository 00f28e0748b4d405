/*
 * Renders the doodle toolbar's buttons as a flat run of composables with no container of its own,
 * so the calling Row or Column decides the axis, and the horizontal flag only changes how dividers
 * are drawn. ToolbarContent reads the current tool, pen type, pen colors and undo/redo
 * availability from DoodleState. It turns taps into HomeEvent calls on onEvent, or into the
 * onToggleMode and onExit callbacks. ToolButton and LayeredPenButton share the same layout: a 40dp
 * hit area, an optional 32dp rounded background and a 20dp icon. Both fade and ignore taps when
 * selected is false.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.tool.doodle.R
import com.tool.doodle.presentation.screen.home2.state.HomeEvent

// LayeredPenButton 由底层图标和顶层墨水图标叠加而成，选中时两者透明度为1，未选中时降低透明度
// 未选中时 clickable(enabled) 使按钮不可点击
@Composable
private fun LayeredPenButton(
    baseIconRes: Int,
    overlayIconRes: Int,
    baseTint: Color,
    overlayTint: Color,
    showBackground: Boolean,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    palette: ToolbarColors
) {
    // The 40dp box is the tap target. It is larger than the 32dp highlight and the 20dp icons,
    // which sit centered inside it.
    Box(modifier = modifier.size(40.dp).clickable(enabled = selected) { onClick() }, contentAlignment = Alignment.Center) {
        if (showBackground) {
            Box(modifier = Modifier.size(32.dp).background(palette.selectedBackground, RoundedCornerShape(8.dp)))
        }
        
        // Box stacks its children in call order, so the base icon paints over the ink icon
        // wherever they overlap. Both layers use the same alpha, so the pair fades together.
        Box(modifier = Modifier.size(20.dp), contentAlignment = Alignment.Center) {
            // 墨水图标（先绘制）：选中时透明度1，否则降低透明度
            Icon(
                painter = painterResource(id = overlayIconRes),
                contentDescription = null,
                tint = overlayTint,
                modifier = Modifier.fillMaxSize().graphicsLayer(
                    alpha = if (selected) 1f else palette.unselectedAlpha
                )
            )
            
            // 底层基准图标：未选中时降低透明度，选中时完全不透明
            Icon(
                painter = painterResource(id = baseIconRes),
                contentDescription = null,
                tint = baseTint,
                modifier = Modifier.fillMaxSize().graphicsLayer(
                    alpha = if (selected) 1f else palette.unselectedAlpha
                )
            )
        }
    }
}

// ToolButton: 单个图标按钮，可选显示圆角背景，未选中时降低图标透明度
@Composable
fun ToolButton(
    iconRes: Int,
    tint: Color,
    showBackground: Boolean,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    palette: ToolbarColors
) {
    // 未选中时 clickable(enabled) 使按钮不可点击
    Box(modifier = modifier.size(40.dp).clickable(enabled = selected) { onClick() }, contentAlignment = Alignment.Center) {
        if (showBackground) {
            // 按需渲染圆角背景
            Box(modifier = Modifier.size(32.dp).background(palette.selectedBackground, RoundedCornerShape(8.dp)))
        }
        // When showBackground is true, the icon is emitted after the background box, so it draws
        // on top of it in the same centered slot.
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            tint = tint,
            modifier = Modifier
                .size(20.dp)
                .graphicsLayer(
                    // 选中时完全不透明，未选中时降低透明度
                    alpha = if (selected) 1f else palette.unselectedAlpha
                )
        )
    }
}

// 工具栏主体内容，复用于横向和竖向布局
@Composable
fun ToolbarContent(
    state: DoodleState,
    interactionMode: DrawMode,
    isPenActive: Boolean,
    horizontal: Boolean,
    onEvent: (HomeEvent) -> Unit,
    onToggleMode: () -> Unit,
    onExit: () -> Unit,
    palette: ToolbarColors
) {
    // Mode Toggle - 始终处于可点击状态
    ToolButton(
        iconRes = if (interactionMode == DrawMode.DRAWING) R.drawable.branding_watermark_24px else R.drawable.gesture_24px, tint = palette.iconTint, showBackground = false, selected = true,
        onClick = onToggleMode, palette = palette
    )
    
    // Dividers come from ToolbarDivider, so their orientation follows the horizontal flag passed
    // in by the caller.
    ToolbarDivider(horizontal, palette)
    
    // Pen Selection - 仅在 isPenActive 时可点击
    LayeredPenButton(
        baseIconRes = R.drawable.steel_pen_24px, overlayIconRes = R.drawable.steel_pen_ink_24px,
        baseTint = palette.iconTint, overlayTint = Color(state.pen.penConfigs[PenType.STEEL_PEN]?.color ?: Color.White.toArgb()),
        // 独立的背景逻辑：只要钢笔是被选中的状态，就常驻渲染背景
        showBackground = state.pen.currentTool == DrawTool.PEN && state.pen.currentPenType == PenType.STEEL_PEN,
        selected = isPenActive,
        onClick = {
            // 如果当前已经是钢笔且被选中，重复点击执行定值操作
            if (state.pen.currentTool == DrawTool.PEN && state.pen.currentPenType == PenType.STEEL_PEN) {
                // Tapping the steel pen again while it is active switches to the pen settings panel (3)
                // and does not reselect the pen.
                onEvent(HomeEvent.PanelAction2.SwitchPanel(3))
            } else {
                // 如果是首次切换或者是从其他工具/其他笔切换过来的
                if (state.pen.currentTool != DrawTool.PEN) {
                    // SelectTool is sent only when switching from another tool, and always before
                    // SelectPen. For example, from ERASER a tap sends SelectTool(PEN) and then
                    // SelectPen(STEEL_PEN), while from the ballpoint pen only SelectPen(STEEL_PEN)
                    // is sent.
                    onEvent(HomeEvent.ColorSelection.SelectTool(DrawTool.PEN))
                }
                onEvent(HomeEvent.PenSelection.SelectPen(PenType.STEEL_PEN))
            }
        },
        palette = palette
    )
    
    // The ink layer takes its tint from the ARGB int stored for this pen type. If penConfigs has
    // no entry, it falls back to a fixed blue, just as the steel pen falls back to white.
    LayeredPenButton(
        baseIconRes = R.drawable.ball_pen_24px, overlayIconRes = R.drawable.ball_pen_ink_24px,
        baseTint = palette.iconTint, overlayTint = Color(state.pen.penConfigs[PenType.BALLPOINT_PEN]?.color ?: Color(0xFF2196F3).toArgb()),
        // 独立的背景逻辑
        showBackground = state.pen.currentTool == DrawTool.PEN && state.pen.currentPenType == PenType.BALLPOINT_PEN,
        selected = isPenActive,
        onClick = {
            if (state.pen.currentTool == DrawTool.PEN && state.pen.currentPenType == PenType.BALLPOINT_PEN) {
                // Tapping the ballpoint pen again while it is active switches to the pen settings panel
                // (3), the same as the steel pen.
                onEvent(HomeEvent.PanelAction2.SwitchPanel(3))
            } else {
                // The branch tests read the state from the composition that built this lambda, so
                // a tap acts on the tool and pen that were on screen at that moment.
                if (state.pen.currentTool != DrawTool.PEN) {
                    onEvent(HomeEvent.ColorSelection.SelectTool(DrawTool.PEN))
                }
                onEvent(HomeEvent.PenSelection.SelectPen(PenType.BALLPOINT_PEN))
            }
        },
        palette = palette
    )
    
    // Because selected is isPenActive here as well, the eraser greys out and disables together
    // with both pen buttons.
    ToolButton(
        iconRes = R.drawable.ink_eraser_24px, tint = palette.iconTint,
        showBackground = state.pen.currentTool == DrawTool.ERASER,
        selected = isPenActive,
        onClick = {
            if (state.pen.currentTool == DrawTool.ERASER) {
                // A second tap while ERASER is already current opens panel 9 instead of selecting
                // the eraser again, mirroring the pen buttons.
                onEvent(HomeEvent.PanelAction2.SwitchPanel(9))
            } else {
                // A first tap only selects the tool, and the background highlight then follows
                // from currentTool on the next composition.
                onEvent(HomeEvent.ColorSelection.SelectTool(DrawTool.ERASER))
            }
        },
        palette = palette
    )
    
    // The palette button stays enabled whatever the pen state is. Each tap sends the panel toggle
    // first and CloseToolbar second.
    ToolButton(iconRes = R.drawable.palette_24px, tint = palette.iconTint, showBackground = false, selected = true, onClick = {
        // 切换调色板面板
        onEvent(HomeEvent.PanelAction2.PanelToggleAction)
        // 点击后自动收起工具栏
        onEvent(HomeEvent.PanelAction.CloseToolbar)
    }, palette = palette)
    
    ToolbarDivider(horizontal, palette)
    
    // History
    ToolButton(iconRes = R.drawable.undo_24px, tint = palette.iconTint, showBackground = false, selected = state.board.canUndo, onClick = { onEvent(HomeEvent.PanelAction.Undo) }, palette = palette)
    // Undo and redo are clickable only while the board reports history in that direction.
    // Otherwise they show at unselectedAlpha and ignore taps.
    ToolButton(iconRes = R.drawable.redo_24px, tint = palette.iconTint, showBackground = false, selected = state.board.canRedo, onClick = { onEvent(HomeEvent.PanelAction.Redo) }, palette = palette)
    
    ToolbarDivider(horizontal, palette)
    
    // The exit button is always enabled and hands control to onExit without sending any HomeEvent.
    ToolButton(iconRes = R.drawable.stylus_24px, tint = palette.iconTint, showBackground = false, selected = true, onClick = onExit, palette = palette)
}

/**
 * With horizontal true, it draws a 32dp-wide, 1dp-thick material Divider with 4dp vertical
 * padding. Otherwise it draws a 1dp-wide, 32dp-tall box with 4dp horizontal padding. Both use the
 * icon tint at 20% alpha, so dividers stay fainter than the icons.
 */
@Composable
fun ToolbarDivider(horizontal: Boolean, palette: ToolbarColors) {
    if (horizontal) {
        // 画水平分隔线
        Divider(modifier = Modifier.width(32.dp).padding(vertical = 4.dp), thickness = 1.dp, color = palette.iconTint.copy(alpha = 0.2f))
    } else {
        // 画垂直分隔线
        Box(modifier = Modifier.padding(horizontal = 4.dp).width(1.dp).height(32.dp).background(palette.iconTint.copy(alpha = 0.2f)))
    }
}

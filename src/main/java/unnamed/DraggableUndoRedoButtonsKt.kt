/*
 * Draws a pill-shaped undo/redo toolbar that the user can drag around the screen and whose
 * position is saved as screen-size ratios. The caller passes the saved ratios in. A launched
 * effect turns them into pixel offsets, clamped to a safe zone that keeps clear of the top and
 * bottom toolbars and the left and right edges. The drag handler moves the same pixel state within
 * the same bounds. When a drag ends, it converts the pixels back to ratios and reports them
 * through onPositionChange. UndoRedoIcon renders each button and dims it when its action is
 * unavailable.
 */
package unnamed

import android.content.res.Configuration
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * 可拖动的撤销/重做按钮（纯图标样式）
 *
 * @param toolbarAlignment 工具栏对齐方式，用于选取配色
 */
@Composable
fun DraggableUndoRedoButtons(
    canUndo: Boolean,
    canRedo: Boolean,
    backgroundColor: Int,
    offsetX: Float,  // 比例位置 (0.0-1.0)
    offsetY: Float,  // 比例位置 (0.0-1.0)，基于屏幕高度
    onUndoClick: () -> Unit,
    onRedoClick: () -> Unit,
    onPositionChange: (Float, Float) -> Unit,  // 回调返回比例位置 (0.0-1.0)
    modifier: Modifier = Modifier,
    onComponentPositioned: (Rect) -> Unit = {},
    toolbarAlignment: OverlayMode2 = OverlayMode2.STANDARD
) {
    // Runs on every recomposition, so changes to canUndo or canRedo also produce a log entry.
    Log.d("DraggableUndoRedo", """
        === Component Recomposition ===
        Parameters:
        - canUndo: $canUndo
        - canRedo: $canRedo
        - backgroundColor: 0x${backgroundColor.toString(16)}
        - offsetX: $offsetX
        - offsetY: $offsetY
    """.trimIndent())

    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    
    // 组件尺寸
    val componentWidth = with(density) { (12.dp + (32.dp + 4.dp + 32.dp) + 12.dp).toPx() }
    val componentHeight = with(density) { 40.dp.toPx() }
    
    // 屏幕尺寸（使用dp单位，转换为px用于位置计算）
    val screenWidth = with(density) { configuration.screenWidthDp.dp.toPx() }
    // The screen size comes from the configuration in dp and is converted to px. All offsets and
    // ratios below are in px against these two values.
    val screenHeight = with(density) { configuration.screenHeightDp.dp.toPx() }
    
    // Safe zone: avoid toolbar, edge regions, etc.
    val safeMarginLeft = with(density) { 76.dp.toPx() }
    // Top safe zone: status bar + top toolbar height (50dp landscape/60dp portrait) to center the button beside
    // the top toolbar instead of overlapping it in the status bar area.
    val topToolbarHeight = if (isLandscape) 50.dp else 60.dp
    val statusBarHeight = WindowInsets.systemBars.getTop(density)
    // This centres the 40dp pill inside the band of the top toolbar just below the status bar. In
    // portrait it sits (60dp - 40dp) / 2 = 10dp below the status bar, and in landscape 5dp below
    // it.
    val safeMarginTop = statusBarHeight + (with(density) { topToolbarHeight.toPx() } - componentHeight) / 2f
    // Bottom toolbar height: 50dp (landscape) or 60dp (portrait)
    val bottomToolbarHeight = if (isLandscape) 50.dp else 60.dp
    // The bottom limit leaves an 8dp gap above the bottom toolbar.
    val safeMarginBottom = with(density) { 8.dp.toPx() } + with(density) { bottomToolbarHeight.toPx() }
    val safeMarginRight = with(density) { 16.dp.toPx() } // Right safe margin
    
    // Track actual offsets and whether user has manually dragged
    var currentOffsetX by remember { mutableStateOf(offsetX) }  // 像素值
    // These hold px offsets of the pill's top-left corner. The effect below replaces them as soon
    // as it runs.
    var currentOffsetY by remember { mutableStateOf(offsetY) }  // 像素值
    // Set when a saved position is applied or a drag ends. In the shown code it is otherwise only
    // logged.
    var hasUserDragged by remember { mutableStateOf(false) }
    
    // Update position: default position for first use or an invalid ratio, saved position otherwise
    LaunchedEffect(offsetX, offsetY, screenWidth, screenHeight) {
        Log.d("DraggableUndoRedo", """
            === Position Calculation Start ===
            Input:
            - offsetX: $offsetX
            - offsetY: $offsetY
            - screenWidth: $screenWidth
            - screenHeight: $screenHeight
            - isLandscape: $isLandscape
            - componentWidth: $componentWidth
            - componentHeight: $componentHeight
        """.trimIndent())
        
        // Calculate safe range boundaries for constraints
        val minXBoundary = safeMarginLeft
        // The maxOf keeps each range at least 50px wide, so coerceIn never sees min > max on a
        // small screen; coerceIn would throw in that case. For example, at density 2 with a width
        // of 400dp (800px): min = 152px, and max = max(202, 800 - 32 - 184 = 584) = 584px.
        val maxXBoundary = maxOf(minXBoundary + 50f, screenWidth - safeMarginRight - componentWidth)
        val minYBoundary = safeMarginTop
        val maxYBoundary = maxOf(minYBoundary + 50f, screenHeight - safeMarginBottom - componentHeight)
        
        Log.d("DraggableUndoRedo", """
            Boundaries:
            - safeMarginLeft: $minXBoundary
            - safeMarginTop: $minYBoundary
            - safeMarginBottom: $safeMarginBottom
            - safeMarginRight: $safeMarginRight
            - minX: $minXBoundary, maxX: $maxXBoundary
            - minY: $minYBoundary, maxY: $maxYBoundary
        """.trimIndent())
        
        // Check if saved position is valid (ratio should be in range 0.0-1.0)
        // For first use (0,0), we use default position instead of boundary safeguard
        val isValidRatio = offsetX in 0.0f..1.0f && offsetY in 0.0f..1.0f
        // An exact (0, 0) counts as "nothing saved yet", even though it is a valid ratio, so a
        // real drag to the top-left corner cannot be saved as that value. In practice that never
        // happens, because the clamp keeps x at or above the left margin.
        val isFirstUse = offsetX == 0f && offsetY == 0f
        
        // Use default position if:
        // 1. Saved ratio is (0,0) - this is the initial/default value (first use)
        // 2. Saved ratio is invalid (not in valid range)
        if (isFirstUse || !isValidRatio) {
            // Default position: top-right
            currentOffsetX = (screenWidth - safeMarginRight - componentWidth).coerceIn(minXBoundary, maxXBoundary)
            // The default is the right-most allowed x at the top limit, which beside the top
            // toolbar band.
            currentOffsetY = minYBoundary
            
            Log.d("DraggableUndoRedo", """
                Using DEFAULT position (top-right):
                - currentOffsetX: $currentOffsetX
                - currentOffsetY: $currentOffsetY
                - Reason: ${if (isFirstUse) "First use (0,0)" else "Invalid ratio"}
            """.trimIndent())
        }
        // User has saved position and ratio is valid - use it
        else {
            hasUserDragged = true
            
            // 转换：currentOffsetX/Y = 比例 * 屏幕尺寸
            val calculatedX = offsetX * screenWidth
            // Ratios are multiplied by the full screen size, not by the allowed range. For
            // example, x ratio 0.5 on an 800px screen gives 400px, and the clamp then applies.
            val calculatedY = offsetY * screenHeight
            
            // Apply constraints to ensure position stays within bounds
            currentOffsetX = calculatedX.coerceIn(minXBoundary, maxXBoundary)
            currentOffsetY = calculatedY.coerceIn(minYBoundary, maxYBoundary)
            
            Log.d("DraggableUndoRedo", """
                Using SAVED position:
                - absoluteX (before constraint): $calculatedX
                - absoluteY (before constraint): $calculatedY
                - currentOffsetX (after constraint): $currentOffsetX
                - currentOffsetY (after constraint): $currentOffsetY
            """.trimIndent())
        }
        
        Log.d("DraggableUndoRedo", """
            === Position Calculation End ===
            FINAL Position: ($currentOffsetX, $currentOffsetY)
            Component should appear at screen position: (${currentOffsetX}px, ${currentOffsetY}px)
        """.trimIndent())
    }
    
    // 颜色
    val palette = ToolbarColors3.rememberToolbarPalette(toolbarAlignment)

    Box(
        modifier = modifier
            .offset {
                // Offsets are rounded to whole pixels here. The unrounded values stay in state, so
                // small drag deltas still accumulate.
                IntOffset(currentOffsetX.roundToInt(), currentOffsetY.roundToInt())
            }
            .pointerInput(screenWidth, screenHeight, isLandscape) {
                // The position is reported only in onDragEnd. A cancelled drag leaves the pill
                // where it was moved but does not report the new ratios.
                detectDragGestures(
                    onDragEnd = { 
                        hasUserDragged = true
                        // 转换：比例 = 像素 / 屏幕尺寸
                        val newXRatio = currentOffsetX / screenWidth
                        val newYRatio = currentOffsetY / screenHeight
                        onPositionChange(newXRatio, newYRatio)
                        Log.d("DraggableUndoRedo", """
                            === User Drag Completed ===
                            - Position saved: ($newXRatio, $newYRatio)
                            - hasUserDragged: $hasUserDragged
                        """.trimIndent())
                    }
                ) { change, dragAmount ->
                    change.consume()
                    val newX = currentOffsetX + dragAmount.x
                    val newY = currentOffsetY + dragAmount.y
                    
                    // Apply constraints to keep component fully within safe zone and inside screen bounds
                    val minXBoundary = safeMarginLeft
                    // These are the same bounds as in the launched effect. Changes to one must be
                    // copied to the other, or a saved position and a dragged position could be
                    // clamped differently.
                    val maxXBoundary = maxOf(minXBoundary + 50f, screenWidth - safeMarginRight - componentWidth)
                    val minYBoundary = safeMarginTop
                    val maxYBoundary = maxOf(minYBoundary + 50f, screenHeight - safeMarginBottom - componentHeight)
                    currentOffsetX = newX.coerceIn(minXBoundary, maxXBoundary)
                    currentOffsetY = newY.coerceIn(minYBoundary, maxYBoundary)
                }
            }
    ) {
        // The Row sits inside the offset Box. Its root bounds therefore include the drag offset,
        // and onComponentPositioned receives the pill's current screen rectangle.
        Row(
            modifier = Modifier
                .onGloballyPositioned { coordinates ->
                    onComponentPositioned(coordinates.boundsInRoot())
                }
                .height(40.dp)
                .background(
                    color = palette.toolbarBg,
                    shape = RoundedCornerShape(50)
                )
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // canUndo and canRedo only gate each icon's click and alpha. The pill stays visible
            // and draggable even when both are false.
            UndoRedoIcon(
                icon = ToolbarIcon.REVOKE_V3,
                tint = palette.iconColor,
                enabled = canUndo,
                onClick = onUndoClick,
                palette = palette
            )
            
            UndoRedoIcon(
                icon = ToolbarIcon.RESUME_V3,
                tint = palette.iconColor,
                enabled = canRedo,
                onClick = onRedoClick,
                palette = palette
            )
        }
    }
}

/**
 * Renders one toolbar icon at 20dp inside a 32dp clickable box. When enabled is false, the click
 * handler is turned off and the icon is drawn at palette.blurAlpha instead of full opacity. The
 * contentDescription is the enum constant's name.
 */
@Composable
fun UndoRedoIcon(
    icon: ToolbarIcon,
    tint: Color,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    palette: ToolbarColors2
) {
    Box(
        modifier = modifier
            .size(32.dp)
            .clickable(
                enabled = enabled,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(id = icon.drawableRes),
            contentDescription = icon.name,
            modifier = Modifier
                .size(20.dp)
                .graphicsLayer(alpha = if (enabled) 1f else palette.blurAlpha),
            tint = tint
        )
    }
}

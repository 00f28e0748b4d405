/*
 * Renders the pen settings card as a floating panel that slides in from the left whenever the
 * shared state's current panel number equals 3. It reads the current pen configuration from
 * DoodleState on each composition and passes size, colour and alpha down to stateless controls and
 * a stroke preview, none of which keep their own copy. Every user change goes upward through
 * onEvent as a HomeEvent, so sliders and swatches only move after the owner updates DoodleState
 * and this panel recomposes. The alpha and size controls share one layout: a painted 12dp strip
 * under a Material slider whose own tracks are transparent.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/**
 * V2 笔设置面板
 */
@Composable
fun FloatingPenSettingsPanelV2(
    state: DoodleState,
    onEvent: (HomeEvent) -> Unit,
    modifier: Modifier = Modifier,
    expanded: Boolean = false
) {
    // 面板编号 3 为笔设置面板
    val visible = state.currentPanel == 3

    // Both transitions start or end one full panel width to the left of the resting position;
    // entering takes 300 ms and leaving 150 ms, and each is combined with the extra transition
    // from PinchGuideDefaults.
    AnimatedVisibility(
        visible = visible,
        enter = slideInHorizontally(
            initialOffsetX = { fullWidth -> -fullWidth },  // 从屏幕左侧外滑入
            animationSpec = tween(
                300,
                easing = androidx.compose.animation.core.FastOutSlowInEasing
            )
        ) + PinchGuideDefaults.enterTransition,
        exit = slideOutHorizontally(
            targetOffsetX = { fullWidth -> -fullWidth },  // 向屏幕左侧外滑出
            animationSpec = tween(
                150,
                easing = androidx.compose.animation.core.FastOutLinearInEasing
            )
        ) + PinchGuideDefaults.exitTransition
    ) {
        // The card's own elevation is zero because the shadow modifier already draws an 8dp shadow
        // in the same 12dp rounded shape; the surface colour at 0.9 alpha lets content beneath
        // show faintly.
        Card(
            modifier = modifier
                .wrapContentWidth()
                .shadow(8.dp, RoundedCornerShape(12.dp)),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surface.copy(alpha = 0.9f)
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
        ) {
            // 笔设置面板内容
            val penSettings = state.pen.currentPenConfig
            val penSize = penSettings.size
            val penColor = penSettings.color
            val penAlpha = penSettings.alpha
            // The preview draws a wavy line only for pen types that are not pressure sensitive.
            val isWavy = !state.pen.currentPenType.pressureSensitive
            // The scope and context are handed to the double-tap and add-colour handler builders
            // below; anything launched in this scope is cancelled when the card leaves
            // composition, which happens once the exit animation ends.
            val scope = rememberCoroutineScope()
            val context = LocalContext.current

            // The card wraps its content, so this fixed 320dp column sets the panel's width.
            Column(
                modifier = Modifier
                    .width(320.dp)
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Alpha arrives from the slider as an Int already truncated into 0..255 and is
                // forwarded unchanged.
                PenAlphaControl(
                    alpha = penAlpha,
                    color = penColor
                ) { newAlpha ->
                    onEvent(HomeEvent.PenSelection.SetAlpha(newAlpha))
                }

                // A single tap reports the swatch's colour value, while a double tap reports the
                // swatch's index in customColors instead.
                PenColorSelection(
                    selectedColor = penColor,
                    colors = penSettings.customColors,
                    onColorClick = { color ->
                        onEvent(HomeEvent.ColorSelection.SelectColor(color))
                    },
                    // both open the colour sheet behind the MULTI_COLOR_BRUSH gate
                    onColorDoubleTap = IndexLauncher(scope, context, onEvent),
                    onAddColorClick = LaunchExportJob(scope, context, onEvent)
                )

                // The size is forwarded in raw stroke units (2..54), not the 1..10 value shown in
                // the label.
                PenSizeControl(
                    size = penSize
                ) { newSize ->
                    onEvent(HomeEvent.ColorSelection.SetSize(newSize))
                }

                // 笔风格预览卡片
                PenStrokePreviewCard(
                    penSize = penSize,
                    penColor = penColor,
                    penAlpha = penAlpha,
                    isWavy = isWavy
                )
            }
        }
    }
}

/**
 * Shows a sample stroke with the current size, colour and alpha on a fixed backdrop chosen by
 * whether the theme background's mean RGB channel is below 0.5; for example a background of 0.1 in
 * each channel counts as dark and gets the dark grey backdrop.
 */
@Composable
private fun PenStrokePreviewCard(
    penSize: Float,
    penColor: Int,
    penAlpha: Int,
    isWavy: Boolean
) {
    // 根据背景亮度判断是否为深色主题
    val isDark =
        (MaterialTheme.colorScheme.background.red + MaterialTheme.colorScheme.background.green + MaterialTheme.colorScheme.background.blue) / 3 < 0.5f
    val previewBackground = if (isDark) Color(0xFF1A1D23) else Color(0xFFE8E8E8)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(previewBackground),
        contentAlignment = Alignment.Center
    ) {
        // copy replaces the alpha of the packed colour with penAlpha / 255, so penAlpha 128 gives
        // about 0.50 whatever alpha penColor carried, and the result is packed back into an ARGB
        // Int.
        WaveLinePenPreview(
            penSize,
            isWavy,
            Color(penColor).copy(alpha = penAlpha / 255f).toArgb(),
            Modifier.size(160.dp, 32.dp)
        )
    }
}

/**
 * Alpha slider over 0..255 whose track is the pen colour painted as a flat strip; only the
 * slider's white thumb is drawn over it.
 */
@Composable
private fun PenAlphaControl(
    alpha: Int,
    color: Int,
    onAlphaChange: (Int) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "透明度",
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )
            // The label turns 0..255 into a percentage with one decimal, for example 128 / 255 *
            // 100 = 50.196 shown as 50.2%; String.format uses the default locale, so the decimal
            // separator follows the device.
            Text(
                text = String.format("%.1f%%", alpha / 255f * 100),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // Box draws children in order, so the slider sits on top of the strip, which is centred
        // within the slider's height.
        Box(modifier = Modifier.fillMaxWidth()) {
            val isDark =
                (MaterialTheme.colorScheme.background.red + MaterialTheme.colorScheme.background.green + MaterialTheme.colorScheme.background.blue) / 3 < 0.5f
            // In dark themes the strip has no outline; in light themes it gets a faint grey 1dp
            // border with 6dp corners.
            androidx.compose.foundation.Canvas(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(12.dp)
                    .align(Alignment.Center)
                    .border(
                        if (isDark) 0.dp else 1.dp,
                        if (isDark) Color.Transparent else Color.Gray.copy(alpha = 0.2f),
                        RoundedCornerShape(6.dp)
                    )
            ) {
                drawRect(Color(color))
            }
            // toInt truncates toward zero, so dragging to 127.9 reports 127 and 255 is only
            // reached at the very end of the track.
            Slider(
                value = alpha.toFloat(),
                onValueChange = { onAlphaChange(it.toInt()) },
                valueRange = 0f..255f,
                colors = SliderDefaults.colors(
                    thumbColor = Color.White,
                    activeTrackColor = Color.Transparent,
                    inactiveTrackColor = Color.Transparent
                )
            )
        }
    }
}

/**
 * 笔颜色选择组件
 */
@Composable
private fun PenColorSelection(
    selectedColor: Int,
    colors: List<Int>,
    onColorClick: (Int) -> Unit,
    onColorDoubleTap: (Int) -> Unit,
    onAddColorClick: () -> Unit = {},
    showAddButton: Boolean = true
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = "颜色",
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // key(color) ties each button's composition, including its tap detector, to the colour
            // value rather than its slot, so reordering the list keeps that state with the colour.
            colors.forEachIndexed { index, color ->
                key(color) {
                    // A swatch is highlighted only on an exact Int match with the pen colour, so
                    // the same hue with a different alpha byte is not marked selected.
                    ColorButton(
                        color = Color(color),
                        selected = selectedColor == color,
                        onClick = { onColorClick(color) },
                        onDoubleTap = { onColorDoubleTap(index) }
                    )
                }
            }
            // The add button sits at the end of the same evenly spaced row, after all swatches.
            if (showAddButton) {
                AddColorButton(onClick = onAddColorClick)
            }
        }
    }
}

/**
 * A 28dp circle matching the swatch size; clipping before clickable keeps the press ripple inside
 * the circle.
 */
@Composable
private fun AddColorButton(onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(28.dp)
            .clip(CircleShape)
            .background(Color(0xFFE8E4F3))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = "添加颜色",
            modifier = Modifier.size(18.dp),
            tint = Color(0xFF9C88C4)
        )
    }
}

/**
 * Selection is shown only by a 3dp primary-coloured ring inside the 28dp circle; unselected
 * swatches get a zero-width transparent border.
 */
@Composable
private fun ColorButton(
    color: Color,
    selected: Boolean,
    onClick: () -> Unit,
    onDoubleTap: () -> Unit = {}
) {
    val borderColor =
        if (selected) MaterialTheme.colorScheme.primary else Color.Transparent
    val borderWidth = if (selected) 3.dp else 0.dp
    Box(
        modifier = Modifier
            .size(28.dp)
            .background(color, CircleShape)
            .clip(CircleShape)
            .background(color)
            .border(borderWidth, borderColor, CircleShape)
            .pointerInput(color, onClick, onDoubleTap) {
                // pointerInput restarts this block whenever the colour or either callback changes,
                // so taps never reach stale lambdas; with onDoubleTap set, detectTapGestures waits
                // for the double-tap timeout before calling onTap, so a single-tap selection lands
                // slightly late.
                detectTapGestures(
                    onTap = { onClick() },
                    onDoubleTap = { onDoubleTap() }
                )
            }
    )
}

/**
 * Size slider working directly in stroke units 2..54 over a plain grey strip, with the label
 * rescaled for display only.
 */
@Composable
private fun PenSizeControl(
    size: Float,
    onSizeChange: (Float) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Worked through the label's mapping: size 28 gives (26 / 52) * 9 + 1 = 5.5, and the ends
        // 2 and 54 show 1.0 and 10.0.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "粗细",
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )
            // 将 2..54 的笔宽映射为 1..10 显示
            Text(
                text = String.format("%.1f", ((size - 2f) / 52f * 9f + 1f)),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }

        Box(modifier = Modifier.fillMaxWidth()) {
            val isDark =
                (MaterialTheme.colorScheme.background.red + MaterialTheme.colorScheme.background.green + MaterialTheme.colorScheme.background.blue) / 3 < 0.5f
            Canvas(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(12.dp)
                    .align(Alignment.Center)
                    .border(
                        if (isDark) 0.dp else 1.dp,
                        if (isDark) Color.Transparent else Color.Gray.copy(alpha = 0.2f),
                        RoundedCornerShape(6.dp)
                    )
            ) {
                drawRect(Color(0xFFB6B6B6))
            }

            // onSizeChange receives the raw Float with no steps, so a value such as 17.43 is
            // passed through as-is.
            Slider(
                value = size,
                onValueChange = onSizeChange,
                valueRange = 2f..54f,
                colors = SliderDefaults.colors(
                    thumbColor = Color.White,
                    activeTrackColor = Color.Transparent,
                    inactiveTrackColor = Color.Transparent
                )
            )
        }
    }
}

/*
 * Renders a round floating button with an edit icon that fades and scales in over 300 ms and out
 * over 200 ms when visibility changes. The button and its icon each compute the background's
 * relative luminance. Above 0.5 they use a dark translucent button with a white icon. Otherwise
 * they use a near-opaque white button with a dark grey icon, so the button keeps its contrast
 * against the board colour.
 */
package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.graphics.ColorUtils

/**
 * 工具栏显示按钮组件
 *
 * 显示一个圆形按钮，出现和消失时带有淡入淡出和缩放动画。
 *
 * @param visible 按钮是否可见
 * @param onClick 点击回调
 * @param backgroundColor 当前背景色，用于根据亮度选择按钮颜色
 * @param modifier 修饰符，用于调整布局和样式
 */
@Composable
fun ToolbarShowButton(
    visible: Boolean,
    onClick: () -> Unit,
    backgroundColor: Int,
    modifier: Modifier = Modifier
) {
    // Entry grows from 80% scale while fading in, and exit shrinks back to 80% while fading out,
    // faster than entry.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(animationSpec = tween(300)) +
                scaleIn(
                    initialScale = 0.8f,
                    animationSpec = tween(300)
                ),
        exit = fadeOut(animationSpec = tween(200)) +
                scaleOut(
                    targetScale = 0.8f,
                    animationSpec = tween(200)
                ),
        modifier = modifier
    ) {
        // 0xE6 alpha is about 90% opacity, so a little of the background shows through. A pure
        // white background (luminance 1.0) gives the dark button.
        FloatingActionButton(
            onClick = onClick,
            modifier = Modifier.size(48.dp),
            shape = CircleShape,
            containerColor = when {
                // 明亮背景使用深色按钮
                ColorUtils.calculateLuminance(backgroundColor) > 0.5 ->
                    Color(0xE6333333)
                // 暗色背景使用亮色按钮
                else -> Color(0xE6FFFFFF)
            },
            elevation = FloatingActionButtonDefaults.elevation(
                defaultElevation = 4.dp,
                pressedElevation = 8.dp,
                hoveredElevation = 6.dp
            )
        ) {
            ToolbarShowIcon(backgroundColor = backgroundColor)
        }
    }
}

/**
 * 按钮图标：明亮背景（深色按钮）上用白色，暗色背景（亮色按钮）上用深色
 */
@Composable
private fun ToolbarShowIcon(backgroundColor: Int) {
    // Uses the same 0.5 threshold as the container colour, so the icon always contrasts with its
    // own button; changing one threshold alone could make them match.
    Icon(
        imageVector = Icons.Filled.Edit,
        contentDescription = "显示工具栏",
        tint = if (ColorUtils.calculateLuminance(backgroundColor) > 0.5) Color.White else Color(0xFF333333)
    )
}

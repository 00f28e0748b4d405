/*
 * Circular 56dp tool button that shows an icon tinted from the palette over the palette
 * background. It reports taps and long presses through separate callbacks.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * 悬浮工具球
 * 56dp 圆形，单击与长按分别触发对应回调。
 */
@Composable
fun FloatingBall(
    iconRes: Int,
    onClick: () -> Unit,
    onLongPress: () -> Unit,
    palette: ToolbarColors,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .size(56.dp)
            .clip(CircleShape)
            .background(palette.background)
            .pointerInput(Unit) {
                // Each gesture fires exactly one callback: a press held past the long-press
                // timeout calls onLongPress and not onClick. Because it is keyed on Unit, the
                // detector starts once and is not restarted when the composable recomposes.
                detectTapGestures(
                    onTap = { onClick() },
                    onLongPress = { onLongPress() }
                )
            },
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = "当前工具",
            tint = palette.icon
        )
    }
}

/*
 * Draws a rounded floating bar of three icon buttons: dismiss, lock toggle and delete. Each tap
 * goes straight to the caller's callback. The bar holds no lock state of its own, so the toggle's
 * icon and description change only when the caller recomposes it with a new isLocked.
 * MediaControlButton gives every button the same size and padding and paints destructive actions
 * in a fixed red.
 */
package unnamed

import com.tool.doodle.R
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun MediaControlBar(
    isLocked: Boolean,
    onDismiss: () -> Unit,
    onToggleLock: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .background(
                color = MaterialTheme.colorScheme.surface.copy(alpha = 0.96f),
                shape = RoundedCornerShape(28.dp)
            )
            .padding(horizontal = 8.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        MediaControlButton(
            iconRes = R.drawable.ic_media_control_dismiss,
            contentDescription = "取消选择",
            onClick = onDismiss
        )

        // Both the icon and the accessibility text follow isLocked and name the action a tap will
        // perform, for example unlock while locked.
        MediaControlButton(
            iconRes = if (isLocked) R.drawable.ic_media_control_lock_on else R.drawable.ic_media_control_lock_off,
            contentDescription = if (isLocked) "解锁图片" else "锁定图片",
            onClick = onToggleLock
        )

        MediaControlButton(
            iconRes = R.drawable.ic_media_control_delete,
            contentDescription = "删除图片",
            onClick = onDelete,
            isDestructive = true
        )
    }
}

@Composable
fun MediaControlButton(
    iconRes: Int,
    contentDescription: String,
    onClick: () -> Unit,
    isDestructive: Boolean = false
) {
    val tint = if (isDestructive) Color(0xFFE05252) else MaterialTheme.colorScheme.onSurface

    // Size is applied before clickable, so the full 42dp box is tappable. The 10dp padding applied
    // after it leaves a 22dp icon inside.
    Icon(
        painter = painterResource(iconRes),
        contentDescription = contentDescription,
        modifier = Modifier
            .size(42.dp)
            .clickable(onClick = onClick)
            .padding(10.dp),
        tint = tint
    )
}

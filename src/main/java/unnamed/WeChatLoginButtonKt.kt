/*
 * Draws a full-width 48dp rounded login button in the theme's primary color. Its colors dim when
 * disabled, and a small spinner replaces the icon and label while loading. Taps reach onClick only
 * when the button is enabled and not loading.
 */
package unnamed

import com.tool.doodle.R
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun WeChatLoginButton(
    enabled: Boolean,
    loading: Boolean,
    compact: Boolean = false,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // When disabled, the button keeps the primary hue at 0.9 alpha, which makes it only slightly
    // more transparent.
    val containerColor = if (enabled) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.primary.copy(alpha = 0.9f)
    }
    val contentColor = if (enabled) Color.White else Color.White.copy(alpha = 0.8f)
    // Loading blocks taps even when enabled is true.
    val clickable = enabled && !loading

    // Clip comes before background so that the fill is rounded, and clickable comes before padding
    // so that the whole 48dp area, padding included, takes taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(containerColor)
            .clickable(enabled = clickable, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = contentColor,
                strokeWidth = 2.dp
            )
        } else {
            // The icon tint stays fully white whatever enabled is, and only the spinner and the
            // text use contentColor.
            Icon(
                painter = painterResource(id = R.mipmap.ic_wechat),
                contentDescription = "微信图标",
                modifier = Modifier.size(20.dp),
                tint = Color.White
            )
            Spacer(modifier = Modifier.width(8.dp))
            // compact changes only the label size, 14sp instead of 16sp, and the height stays
            // 48dp.
            Text(
                text = "微信登录",
                color = contentColor,
                fontSize = if (compact) 14.sp else 16.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

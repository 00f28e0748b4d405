package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/**
 * Displays a content block with a delayed close button.
 * Once the content requests it, shows a countdown timer; after countdown it reveals a close icon.
 *
 * @param onClose Callback invoked when the close icon is pressed
 * @param countdownSeconds Number of seconds to wait before showing close icon
 * @param backgroundElevation Shadow elevation of the banner surface
 * @param paddingHorizontal Horizontal padding inside the box
 * @param paddingVertical Vertical padding inside the box
 * @param closeIconSize Size of the close icon
 * @param closeIconTint Tint color for the close icon
 * @param bannerContent Composable content; receives a callback that starts the countdown
 */
@Composable
fun DelayedCloseBannerSection(
    onClose: () -> Unit,
    countdownSeconds: Int = 5,

    backgroundElevation: Dp = 4.dp,
    paddingHorizontal: Dp = 16.dp,
    paddingVertical: Dp = 12.dp,

    closeIconSize: Dp = 24.dp,
    closeIconTint: Color? = null,
    bannerContent: @Composable (onShow: () -> Unit) -> Unit
) {
    // Only the callback passed to bannerContent sets this to true, and nothing sets it back, so
    // the countdown runs at most once while this stays in the composition.
    var expanded by remember { mutableStateOf(false) }
    val countdown = remember { mutableStateOf(countdownSeconds) }
    val canClose = remember { mutableStateOf(false) }

    // Countdown logic once expanded
    LaunchedEffect(expanded) {
        // The effect is keyed on expanded. It does nothing on first composition and starts again
        // only when expanded turns true.
        if (expanded) {
            // This resets from countdownSeconds when the countdown starts. Changing
            // countdownSeconds after that does not restart the countdown.
            countdown.value = countdownSeconds
            // With the default of 5, the badge shows 5s, 4s, 3s, 2s and 1s, about a second each. A
            // value of zero or less skips the loop, so the close icon appears at once.
            while (countdown.value > 0) {
                delay(1000)
                countdown.value--
            }
            // Nothing ever clears this, so once the close icon shows it stays.
            canClose.value = true
        }
    }

    Surface(
        shadowElevation = backgroundElevation,
        modifier = Modifier.fillMaxWidth()
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = paddingHorizontal, vertical = paddingVertical),
            contentAlignment = Alignment.Center
        ) {
            // Delegate banner content to caller
            bannerContent { expanded = true }

            // This is drawn after bannerContent, so it sits on top of the content at the top end
            // corner.
            if (expanded) {
                if (canClose.value) {
                    IconButton(
                        onClick = onClose,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .size(closeIconSize)
                            .background(
                                color = MaterialTheme.colorScheme.surface.copy(alpha = 0.8f),
                                shape = CircleShape
                            )
                    ) {
                        CloseIconContent(tintColor = closeIconTint)
                    }
                } else {
                    // The badge has the same size and alignment as the close button, so swapping
                    // one for the other does not move anything.
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .size(closeIconSize)
                            .background(Color(0xCC333333), CircleShape)
                    ) {
                        Text(
                            text = "${countdown.value}s",
                            fontSize = 10.sp,
                            color = Color.White
                        )
                    }
                }
            }
        }
    }
}

/** The banner's close icon, tinted [tintColor] or else onSurfaceVariant. */
@Composable
private fun CloseIconContent(tintColor: Color?) {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "关闭",
        tint = tintColor ?: MaterialTheme.colorScheme.onSurfaceVariant
    )
}

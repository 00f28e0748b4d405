/*
 * Shows a privacy dialog as a bottom sheet over a translucent scrim and delegates its body to
 * PrivacyDialogComponentContent along with the accept and decline callbacks. The dialog window is
 * made transparent and edge-to-edge so the Compose scrim takes the place of the platform dim. The
 * sheet width depends on orientation. Because onDismissRequest is empty and dismissing by back
 * press or outside tap is disabled, the dialog stays until the caller removes it from composition.
 */
package unnamed

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat

@Composable
fun PrivacyDialogComponent(
    onAccept: () -> Unit,
    onDecline: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current


    // Turning off the platform default width and decor fitting lets the dialog content span the
    // whole screen, including the area behind the system bars.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        )
    ) {
        // 在这个位置获取 View
        val view = LocalView.current
        // Remembering the drawable lets the same instance be reused on every recomposition instead
        // of allocating a new one each time SideEffect runs.
        val transparentDrawable = remember { ColorDrawable(android.graphics.Color.TRANSPARENT) }

        // SideEffect runs after every successful composition, so these window settings are applied
        // again each time; the dialog's window is reached through the DialogWindowProvider that is
        // the parent of LocalView.
        SideEffect {
            val window = (view.parent as? DialogWindowProvider)?.window
            window?.setBackgroundDrawable(transparentDrawable)
            // Setting the dim to zero removes the platform darkening, because the full-screen Box
            // below already draws its own 50% black scrim.
            window?.setDimAmount(0f)
            window?.setWindowAnimations(-1)
            WindowCompat.setDecorFitsSystemWindows(window!!, false)
        }
        val windowInfo = LocalConfiguration.current
        val maxWidth = windowInfo.screenWidthDp.dp
        val maxHeight = windowInfo.screenHeightDp.dp
        // Orientation is inferred by comparing the screen's width and height in dp; an 800x400 dp
        // screen counts as landscape and the sheet is capped at min(600, 800) = 600 dp, while a
        // 400x800 screen gets the full 400 dp.
        val isLandscape = maxWidth > maxHeight
        val width = if (!isLandscape) {
            maxWidth
        } else {
            minOf(600.dp, maxWidth)
        }
        // 使用 Box 作为最外层容器，充满整个屏幕，并使用 BottomCenter 对齐
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            // 背景遮罩：一个全屏的、半透明的黑色区域
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.5f))
            )

            // 隐私协议内容主体
            Surface(
                modifier = Modifier
                    .width(width)
                    .fillMaxHeight(0.75f)
                    .imePadding(),
                shape = RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp,
                    bottomStart = 0.dp,
                    bottomEnd = 0.dp
                ),
                color = MaterialTheme.colorScheme.surface
            ) {
                // 调用独立的 Content Composable
                PrivacyDialogComponentContent(
                    context = context,
                    onDecline = onDecline,
                    onAccept = onAccept
                )
            }
        }
    }
}

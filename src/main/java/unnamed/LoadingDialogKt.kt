/*
 * Shows a modal loading dialog: a fixed 120 dp rounded surface whose inner content comes from
 * LoadingDialogContent.
 */
package unnamed

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun LoadingDialog(
    message: String = "加载中...",
    onDismiss: () -> Unit = LoadingDialogEmptyAction
) {
    // Back press and outside taps do not dismiss the dialog, so callers close it by removing it
    // from composition.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        Surface(
            modifier = Modifier.size(120.dp),
            shape = RoundedCornerShape(12.dp),
            color = MaterialTheme.colorScheme.surface,
            shadowElevation = 8.dp
        ) {
            // LoadingDialogContent returns a composable lambda, which is invoked at once;
            // textFlags 0 is passed through.
            LoadingDialogContent(message = message, textFlags = 0)()
        }
    }
}

/*
 * Builds an unsaved-changes warning as a PlatformAlertDialog whose title row holds cancel, heading
 * and confirm in three equal-width slots. The four-argument overload maps a save/discard pair onto
 * the two-callback dialog. The dialog holds no state and reports choices only through its
 * callbacks, so the caller has to hide it after either one fires.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * The warning shown before opening [target] while the board has unsaved changes: confirm saves
 * the board first (onSave), cancel keeps it as it is (onDiscard).
 */
@Composable
fun UnsavedWarningDialog(fileName: String?, target: FileInfo, onSave: () -> Unit, onDiscard: () -> Unit) {
    // fileName and target are not read, and any dismiss request from the dialog is handled as a
    // discard, the same as cancel.
    UnsavedWarningDialog(onDismiss = onDiscard, onConfirm = onSave)
}

@Composable
fun UnsavedWarningDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {

    // Passed to TextButton as its content slot; the error color sets cancel apart from the
    // primary-colored confirm.
    val cancelLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "取消",
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.titleMedium,
        )
    }

    val saveLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "确认",
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
        )
    }

    // All content, both buttons included, is placed in the title slot.
    PlatformAlertDialog(
        onDismissRequest = onDismiss,
        title =  {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each of the three children has weight 1f, so the centered heading stays in the
                // middle whatever the widths of the button labels.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.CenterStart
                ) {
                    TextButton(
                        onClick = onDismiss,
                        content = cancelLambda
                    )
                }

                Text(
                    text = "未保存内容",
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center,
                )

                // Mirrors the left box with CenterEnd so confirm sits against the right edge.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    TextButton(
                        onClick = onConfirm,
                        content = saveLambda
                    )
                }
            }
        }
    )
}

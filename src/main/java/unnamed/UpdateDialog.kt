/*
 * Draws the update dialog from an UpdateInfo and the current DownloadState, and reports the user's
 * choice through three callbacks. While a download is running or loading, the update button is
 * disabled. With blockUserInteraction set, the dialog can't be closed by back, by a tap outside or
 * by a dismiss button, so the update action is all that is left.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

/**
 * The "new version" dialog of the About screen and of the home screen: the release notes, the download
 * progress while the APK downloads, "立即更新" and (unless the update is forced) "稍后再说".
 */
@Composable
fun showUpdateDialog(
    updateInfo: UpdateInfo,
    downloadState: DownloadState,
    onUpdate: () -> Unit,
    onDismiss: () -> Unit,
    onIgnore: () -> Unit,
    blockUserInteraction: Boolean = false
) {
    // Loading and Downloading both count as busy, so the button can't start a second download
    // while one is in progress.
    val busy = downloadState is DownloadState.Downloading || downloadState is DownloadState.Loading
    // Back and outside taps call onDismiss, while the dismiss button calls onIgnore. When user
    // interaction is blocked, the dialog properties switch off both ways of closing and the
    // dismiss button is left out.
    AlertDialog(
        onDismissRequest = { if (!blockUserInteraction) onDismiss() },
        properties = DialogProperties(dismissOnBackPress = !blockUserInteraction, dismissOnClickOutside = !blockUserInteraction),
        title = { Text(text = "发现新版本") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // An empty description shows no text at all rather than a blank line.
                if (updateInfo.description.isNotEmpty()) Text(text = updateInfo.description)
                // Only Downloading and Failed add content below the notes; every other state shows
                // the notes alone.
                when (downloadState) {
                    is DownloadState.Downloading -> {
                        // progress is read as a percentage, so 42 becomes 0.42 for the bar and is
                        // shown as 42%.
                        LinearProgressIndicator(progress = { downloadState.progress / 100f }, modifier = Modifier.fillMaxWidth())
                        Text(text = "${downloadState.progress}%", color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                    is DownloadState.Failed -> Text(text = downloadState.error, color = MaterialTheme.colorScheme.error)
                    else -> {}
                }
            }
        },
        confirmButton = {
            Button(onClick = onUpdate, enabled = !busy) {
                // The busy states get UpdateButtonLabel; every other state gets
                // UpdateButtonContent. Both are given the same state.
                if (busy) UpdateButtonLabel(downloadState) else UpdateButtonContent(downloadState)
            }
        },
        dismissButton = if (blockUserInteraction) null else {
            { TextButton(onClick = onIgnore) { Text(text = "稍后再说") } }
        }
    )
}

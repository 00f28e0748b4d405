/*
 * Renders a 320dp side panel for local files: a header with the file count and a close button, and
 * a body that cross-fades between loading, error, empty and file-list states derived from
 * FileState. The panel keeps no state of its own. Every user action leaves as a HomeEvent through
 * onEvent, and FileState drives what is drawn. When FileState marks a rename in progress with a
 * target file, a rename dialog is composed next to the card and reports cancel or confirm back as
 * events.
 */
package unnamed

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import com.tool.doodle.presentation.theme.DoodleComponentColors

@OptIn(ExperimentalAnimationApi::class)
@Composable
fun SideFileListContent(
    fileState: FileState,
    onEvent: (HomeEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // The shadow uses the same start-rounded shape as the card so it follows the left corners.
    // clip = false keeps the shadow drawn outside the bounds, and the card's own elevation is zero
    // so only this modifier shadow appears.
    Card(
        modifier = modifier
            .width(320.dp)
            .fillMaxHeight()
            .shadow(
                elevation = 16.dp,
                shape = RoundedCornerShape(topStart = 16.dp, bottomStart = 16.dp),
                clip = false
            ),
        shape = RoundedCornerShape(topStart = 16.dp, bottomStart = 16.dp),
        colors = CardDefaults.cardColors(containerColor = DoodleComponentColors.FileList.dialogBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The count comes straight from files.size, so the header still shows a count while
            // the body is in the loading or error state if the list is non-empty.
            SideFileListHeaderInternal(
                fileCount = fileState.files.size,
                onCloseClick = {
                    onEvent(HomeEvent.PanelAction2.PanelToggleAction)
                }
            )

            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                // The fade is keyed on the enum alone, so changes inside the FILES state do not
                // trigger a cross-fade. The content lambda does not use its state argument and
                // passes the whole fileState on.
                AnimatedContent(
                    targetState = when {
                        // Checks run in priority order: loading beats error, and error beats
                        // empty. For example, isFileLoading true with a non-null error yields
                        // LOADING, and a null error with an empty list yields EMPTY.
                        fileState.isFileLoading -> FileListState.LOADING
                        fileState.error != null -> FileListState.ERROR
                        fileState.files.isEmpty() -> FileListState.EMPTY
                        else -> FileListState.FILES
                    },
                    modifier = Modifier.fillMaxSize(),
                    transitionSpec = { fadeIn() with fadeOut() }
                ) {
                    AnimatedFileListContent(
                        fileState = fileState,
                        onEvent = onEvent
                    )
                }
            }
        }
    }

    // The dialog is emitted after the card rather than inside it. It appears only when isRenaming
    // is true and renamingFile is non-null; with a null file nothing is shown.
    if (fileState.isRenaming) {
        val file = fileState.renamingFile
        if (file != null) {
            // Confirm sends the file captured here together with the typed name, so the event
            // names the file that was being renamed when the dialog was composed.
            RenameFileDialog(
                name = file.fileName,
                onDismiss = {
                    onEvent(HomeEvent.FileEvent.CancelRename)
                },
                onConfirm = { newName ->
                    onEvent(HomeEvent.FileEvent.ConfirmRename(file, newName))
                }
            )
        }
    }
}

/**
 * Shows the title and, only for a positive count, a line such as "共 3 个文件" for fileCount 3. With
 * zero or a negative count the second line is omitted.
 */
@Composable
fun SideFileListHeaderInternal(
    fileCount: Int,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f))
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "本地文件",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onSurface
            )

            if (fileCount > 0) {
                Text(
                    text = "共 $fileCount 个文件",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }

        // A 40dp touch target wraps a 24dp icon, and the content description gives screen readers
        // a label for the button.
        IconButton(
            onClick = { onCloseClick() },
            modifier = Modifier.size(40.dp)
        ) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "关闭",
                tint = MaterialTheme.colorScheme.onSurface,
                modifier = Modifier.size(24.dp)
            )
        }
    }
}

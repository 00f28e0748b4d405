package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/** The side panel's body for the current file-list state: loading, message, or the grouped files. */
@Composable
fun AnimatedFileListContent(fileState: FileState, onEvent: (HomeEvent) -> Unit) {
    Box(modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp), contentAlignment = Alignment.Center) {
        when {
            fileState.isFileLoading -> CircularProgressIndicator()
            fileState.error != null || fileState.files.isEmpty() -> Text(
                text = fileState.error ?: "暂无文件",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
            else -> GroupedFileListContent(
                files = fileState.files,
                selectedFile = fileState.currentLoadedFile,
                onFileClick = remember(onEvent) { FileSelectedForwarder(onEvent) },
                onFileDelete = remember(onEvent) { FileRectUpdateAdapter(onEvent) },
                onFileLongClick = remember(onEvent) { FileSelectionLambda(onEvent) }
            )
        }
    }
}

/** One file of the list: its name, when it was last saved, and its page count. */
@Composable
fun FileItemContent(file: FileInfo, updatedAtState: State<Long>) {
    val updatedAt by updatedAtState
    val timeLabel = remember(file.id, updatedAt) { FormatRelativeTimeLabel(file)() }
    Column(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(
            text = file.fileName,
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = FontWeight.Medium,
            color = MaterialTheme.colorScheme.onSurface,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Text(
            text = "$timeLabel · ${file.pageCount} 页",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

/** Confirms deleting a file; onSave deletes, onDismiss keeps it. */
@Composable
fun SideDeleteConfirmDialog(fileName: String, onSave: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("删除文件") },
        text = { Text("确定删除「$fileName」吗？") },
        confirmButton = { TextButton(onClick = onSave) { Text("删除", color = MaterialTheme.colorScheme.error) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } }
    )
}

/** Asks for a file's new name; a blank name cannot be confirmed. */
@Composable
fun RenameFileDialog(name: String, onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    var newName by remember(name) { mutableStateOf(name) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("重命名") },
        text = { OutlinedTextField(value = newName, onValueChange = { newName = it }, singleLine = true, label = { Text("文件名") }) },
        confirmButton = { TextButton(onClick = { onConfirm(newName.trim()) }, enabled = newName.isNotBlank()) { Text("确定") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } }
    )
}

/** The long-press menu of a file, placed under the pressed item (window coordinates in px). */
@Composable
fun FileActionMenu(
    x: Float,
    y: Float,
    width: Float,
    height: Float,
    onSelectDelete: () -> Unit,
    onSelectExport: () -> Unit,
    onSelectSaveToSystem: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    val menuWidth = 160.dp
    val menuWidthPx = with(LocalDensity.current) { menuWidth.toPx() }
    Box(modifier = modifier.clickable(onClick = onDismiss)) {
        Card(
                modifier = Modifier
                    .offset { IntOffset((x + width - menuWidthPx).toInt().coerceAtLeast(0), (y + height).toInt()) }
                    .width(menuWidth),
                shape = RoundedCornerShape(8.dp)
            ) {
                Column {
                    FileActionMenuItem("分享文件", onSelectExport)
                    FileActionMenuItem("保存当前并打开", onSelectSaveToSystem)
                    FileActionMenuItem("删除", onSelectDelete, MaterialTheme.colorScheme.error)
                }
        }
    }
}

@Composable
private fun FileActionMenuItem(text: String, onClick: () -> Unit, color: androidx.compose.ui.graphics.Color = MaterialTheme.colorScheme.onSurface) {
    Text(
        text = text,
        color = color,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).background(MaterialTheme.colorScheme.surface).padding(horizontal = 16.dp, vertical = 12.dp)
    )
}

/** The panel body of [SideFileListPanel]. */
@Composable
fun FileState.sideFileListContent(onEvent: (HomeEvent) -> Unit, modifier: Modifier = Modifier) =
    SideFileListContent(fileState = this, onEvent = onEvent, modifier = modifier)

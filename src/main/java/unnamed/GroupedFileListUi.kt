/*
 * Shows files as a Compose list grouped by the month of updatedAt, with the newest first.
 * GroupedFileListContent sorts and groups the files once for each new list. It then emits, for
 * each group, a header followed by that group's rows, and ends with a bottom spacer. Each row
 * sends a tap to onFileClick and a double tap to onFileLongClick. A long press sends the row's
 * window bounds to onFileDelete. Header colours follow whether the theme background is dark.
 */
package unnamed

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.util.Calendar

/**
 * Ultra-optimized grouped file list with minimal recompositions
 */
@Composable
fun GroupedFileListContent(
    files: List<FileInfo>,
    selectedFile: FileInfo?,
    onFileClick: (FileInfo) -> Unit,
    onFileDelete: (FileInfo, Float, Float, Float, Float) -> Unit,
    onFileLongClick: (FileInfo) -> Unit = {},
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
) {
    // The grouping is recomputed only when files changes. An empty list yields no groups, so the
    // column shows only the bottom spacer.
    val groupedFiles = remember(files) {
        if (files.isEmpty()) return@remember emptyList()

        // Sorting before groupBy matters because groupBy keeps first-seen order inside each group.
        // Each group's files are therefore newest first, and fileList.first() is the group's
        // newest timestamp. The final sortedByDescending then orders the groups by that timestamp.
        files.sortedByDescending { it.updatedAt }
            .groupBy {
                // now is read for each file with the default Calendar. Since remember is keyed
                // only on files, labels made for the current year stay year-less until files
                // changes. Calendar.MONTH is zero-based, hence +1: in 2025, a file from January
                // 2025 gets "1月", while one from March 2024 gets "2024年3月".
                val now = Calendar.getInstance()
                val cal = Calendar.getInstance().apply { timeInMillis = it.updatedAt }
                if (now.get(Calendar.YEAR) == cal.get(Calendar.YEAR))
                    "${cal.get(Calendar.MONTH) + 1}月"
                else
                    "${cal.get(Calendar.YEAR)}年${cal.get(Calendar.MONTH) + 1}月"
            }
            .map { (month, fileList) ->
                FileGroup(
                    monthLabel = month,
                    timestamp = fileList.first().updatedAt,
                    files = fileList
                )
            }
            .sortedByDescending { it.timestamp }
    }

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        state = state,
        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        // The header key embeds the file count. A group going from 3 to 4 files therefore gets a
        // new key, and its header is treated as a new item rather than an updated one.
        groupedFiles.forEach { group ->
            // Month group header with unique key including file count
            item(
                key = "header_${group.monthLabel}_${group.files.size}",
                contentType = "header"
            ) {
                OptimizedMonthGroupHeader(
                    month = group.monthLabel,
                    fileCount = group.files.size
                )
            }

            // Group files with optimized keys
            items(
                items = group.files,
                key = FileCacheKeyMapper,
                contentType = FileItemKeyProvider
            ) { file ->
                OptimizedFileListItem(
                    file = file,
                    isSelected = file == selectedFile,
                    onClick = { onFileClick(file) },
                    onLongPress = { x, y, width, height -> onFileDelete(file, x, y, width, height) },
                    onDoubleClick = { onFileLongClick(file) }
                )
            }
        }

        // Bottom spacing
        item(
            key = "bottom_spacer",
            contentType = "spacer",
            content = spacerLambda
        )
    }
}

/**
 * Optimized file item with stable callbacks and minimal state tracking
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun OptimizedFileListItem(
    file: FileInfo,
    isSelected: Boolean,
    onClick: () -> Unit,
    onLongPress: (Float, Float, Float, Float) -> Unit,
    onDoubleClick: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // Read during composition, because CompositionLocal values cannot be read inside the click
    // lambdas below.
    val hapticFeedback = LocalHapticFeedback.current
    // Last known window bounds of the item, reported on long press
    val itemBounds = remember { mutableStateOf<Rect?>(null) }
    
    // A selected row uses primaryContainer at 80% alpha, and any other row uses surfaceVariant at
    // 50% alpha.
    val backgroundColor = if (isSelected) {
        MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.8f)
    } else {
        MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
    }

    // The border uses the same 8.dp rounded shape as the Card, so its outline follows the card
    // corners.
    val borderModifier = if (isSelected) {
        Modifier.border(
            width = 2.dp,
            color = MaterialTheme.colorScheme.primary,
            shape = RoundedCornerShape(8.dp)
        )
    } else Modifier
    
    // Stable state hoisting for file properties
    val updatedAtState = remember(file.updatedAt) { derivedStateOf { file.updatedAt } }

    // onGloballyPositioned stores the row's window bounds after each layout, and a long press
    // reads them as left, top, width and height. If no layout has happened yet, the bounds are
    // null: the haptic still fires, but onLongPress is not called.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 80.dp) // Prevent complete collapse
            .wrapContentHeight()
            .then(borderModifier)
            .onGloballyPositioned { coordinates ->
                itemBounds.value = coordinates.boundsInWindow()
            }
            .combinedClickable(
                onClick = onClick,
                onDoubleClick = onDoubleClick,
                onLongClick = {
                    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                    itemBounds.value?.let { bounds ->
                        onLongPress(bounds.left, bounds.top, bounds.width, bounds.height)
                    }
                }
            ),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = backgroundColor),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        // The row content receives the file together with the remembered updatedAt state.
        FileItemContent(file, updatedAtState)
    }
}

/**
 * Optimized month group header with minimal recomposition
 */
@Composable
fun OptimizedMonthGroupHeader(
    month: String,
    fileCount: Int,
    modifier: Modifier = Modifier
) {
    // The shape is constant, so it is created once and reused across recompositions.
    val headerShape = remember { RoundedCornerShape(8.dp) }
    // 时间标题主题适配
    val isDarkTheme = MaterialTheme.colorScheme.background.let {
        (it.red + it.green + it.blue) / 3 < 0.5f
    }
    
    // The theme counts as dark when the mean of the background's red, green and blue channels is
    // under 0.5. For example, a background of (0.1, 0.1, 0.1) averages 0.1, which gives white at
    // 5% alpha. A white background averages 1.0, which gives gray at 10% alpha.
    val headerBackground = if (isDarkTheme) {
        Color.White.copy(alpha = 0.05f)
    } else {
        Color.Gray.copy(alpha = 0.1f)
    }

    val textSecondary = MaterialTheme.colorScheme.onSurfaceVariant
    
    // SpaceBetween places the month label at the start and the count at the end of the full-width
    // row.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(headerBackground, headerShape)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = month,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyMedium
        )

        // The count is shown with a suffix, so 3 files read as "3 个".
        Text(
            text = "$fileCount 个",
            color = textSecondary,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

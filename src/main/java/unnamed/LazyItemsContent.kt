/*
 * Draws one file row of a lazy list by index, marking it selected when its id matches the current
 * selection and forwarding click, long press and double click with the file attached.
 */
package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class LazyItemsContent(
    val items: List<FileInfo>,
    val selectedItem: FileInfo?,
    val onClick: (FileInfo) -> Unit,
    val onLongClick: (FileInfo, Any?, Any?, Any?, Any?) -> Unit,
    val onSelect: (FileInfo) -> Unit
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val file = items[index]
        // Compared by id, so a null selection marks no row.
        val isSelected = selectedItem?.id == file.id

        OptimizedFileListItem(
            file = file,
            isSelected = isSelected,
            onClick = { onClick(file) },
            onLongPress = { first, second, third, fourth -> onLongClick(file, first, second, third, fourth) },
            onDoubleClick = { onSelect(file) },
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 2.dp)
        )
    }
}

/*
 * Wraps one file group as a lazy-list item lambda that draws the group's month header with its
 * label and file count.
 */
package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Header item of a month group in the grouped file list.
 */
class GroupHeaderItem(private val group: FileGroup) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The count shown is group.files.size, so an empty group shows 0.
        OptimizedMonthGroupHeader(group.monthLabel, group.files.size,
            Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
        )
    }
}

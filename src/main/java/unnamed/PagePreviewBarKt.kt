package unnamed

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/**
 * Page preview bar
 *
 * @param pageList List of pages
 * @param counterFlow Reload key: each new value refreshes the current page's thumbnail
 * @param onPageClick Callback for page click
 * @param onDeletePage Callback to delete a page
 * @param onDeleteAllExceptFirst Callback to delete all pages except the first one
 * @param getThumbnail Lambda to load page thumbnail
 * @param modifier Modifier for custom styling
 */
@Composable
fun PagePreviewBar(
    pageList: List<PageInfo>,
    counterFlow: Int,
    onPageClick: (PageInfo) -> Unit,
    onDeletePage: (PageInfo) -> Unit,
    onDeleteAllExceptFirst: () -> Unit,
    getThumbnail: suspend (pageId: Int) -> Bitmap?,
    modifier: Modifier = Modifier
) {
    // Orientation comes from the app settings, not the device configuration. Equal width and
    // height counts as portrait.
    val isLandscape = BoardController.instance.settings.run { width > height }
    val previewHeight = if (isLandscape) 80.dp else 140.dp
    val verticalPadding = 16.dp
    // The box covers the card height plus the row's top and bottom padding: 140 + 16 * 2 = 172dp
    // in portrait, and 80 + 32 = 112dp in landscape.
    val totalHeight = previewHeight + verticalPadding * 2

    val lazyListState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // Scroll to the current page when data changes
    LaunchedEffect(pageList) {
        // If no page is marked current, indexOfFirst gives -1 and no scroll happens.
        val currentPageIndex = pageList.indexOfFirst { it.isCurrent }
        if (currentPageIndex >= 0) {
            // Launched in the composition scope rather than the effect's own, so restarting the
            // effect on a new pageList does not cancel a scroll that is already running.
            coroutineScope.launch { lazyListState.animateScrollToItem(currentPageIndex) }
        }
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(totalHeight)
    ) {
        LazyRow(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp, vertical = verticalPadding),
            state = lazyListState,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Items are keyed by board id, so ids must be unique within pageList or LazyRow throws.
            // The current page is marked by its own isCurrent flag.
            itemsIndexed(pageList, key = { _, pageInfo -> pageInfo.boardId }) { index, pageInfo ->
                PageThumbnailCard(
                    pageInfo = pageInfo,
                    reloadKey = counterFlow,
                    landscape = isLandscape,
                    onClick = { onPageClick(pageInfo) },
                    onDelete = { onDeletePage(pageInfo) },
                    onDeleteAllExceptFirst = onDeleteAllExceptFirst,
                    getThumbnail = getThumbnail
                )
            }
        }
    }
}

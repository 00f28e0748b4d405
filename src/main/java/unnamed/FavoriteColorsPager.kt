/*
 * Shows a list of favorite colors as a swipeable grid of at most three pages, each holding two
 * rows of eight round swatches, with an add button after the last color while fewer than 48 are
 * stored. FavoriteColorsPager works out the slot and page counts and passes each page index to
 * ColorGridPage, which takes that page's sixteen colors from the list and fills every cell with a
 * swatch, the add button or a blank spacer. A tap reports the color value, a long press reports
 * the color's position in the whole list, and dots below the pager mark the current page.
 */
package unnamed

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.ceil

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FavoriteColorsPager(
    favoriteColors: List<Int>,            // 当前收藏色列表（最多48）
    selectedColor: Int?,                  // 当前选中色值（可空）
    onColorClick: (Int) -> Unit,          // 点击收藏色：用于选中
    onColorLongClick: (Int) -> Unit,      // 长按收藏色：用于替换（索引）
    onAddFavoriteClick: () -> Unit,       // 添加收藏色（够48不显示此按钮）
    modifier: Modifier = Modifier
) {

    // The add button takes up one grid slot only while there is room for another color.
    val addSlot = if (favoriteColors.size < 48) 1 else 0
    val totalSlots = favoriteColors.size + addSlot
    // Sixteen slots per page, rounded up. For example, 15 colors plus the add slot is 16 slots, so
    // 1 page, while 16 colors plus the add slot is 17 slots, so 2 pages. The coercion keeps at
    // least one page for an empty list and caps the count at three.
    val pageCount = ceil(totalSlots.toFloat() / 16).toInt().coerceIn(1, 3)

    val pagerState = rememberPagerState { pageCount }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "常用颜色",
            fontSize = 14.sp,
            color = Color.Gray,
            fontWeight = FontWeight.Medium
        )

        // 64.dp fits exactly two 28.dp rows plus the 8.dp gap between them.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp),
            key = { pageIndex -> pageIndex }
        ) { pageIndex ->
            ColorGridPage(
                favoriteColors = favoriteColors,
                selectedColor = selectedColor,
                pageIndex = pageIndex,
                pageCount = pageCount,
                showAddButton = addSlot == 1,
                onColorClick = onColorClick,
                onColorLongClick = onColorLongClick,
                onAddFavoriteClick = onAddFavoriteClick
            )
        }

        // With a single page, no dots are drawn.
        if (pageCount > 1) {
            PageIndicator(
                pageCount = pageCount,
                currentPage = pagerState.currentPage
            )
        }
    }
}

/* ----------------------------- 一页颜色网格 ----------------------------- */
@Composable
fun ColorGridPage(
    favoriteColors: List<Int>,
    selectedColor: Int?,
    pageIndex: Int,
    pageCount: Int,
    showAddButton: Boolean,
    onColorClick: (Int) -> Unit,
    onColorLongClick: (Int) -> Unit,
    onAddFavoriteClick: () -> Unit,
) {
    val columns = 8
    // Pages hold 16 cells, so page 2 starts at list index 32.
    val start = pageIndex * 16
    // Clamped to the list size so that a partly filled last page does not read past the end.
    val end = minOf(start + 16, favoriteColors.size)
    // The page slice is rebuilt only when the list or the page index changes.
    val pageItems = remember(favoriteColors, pageIndex) { favoriteColors.subList(start, end) }

    val isLastPage = pageIndex == pageCount - 1

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Two rows of eight columns give the 16 cells per page that the start and end indices
        // above assume.
        repeat(2) { rowIdx ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.Top
            ) {
                repeat(columns) { colIdx ->
                    val cellIdxInPage = rowIdx * columns + colIdx
                    when {
                        cellIdxInPage < pageItems.size -> {
                            val color = pageItems[cellIdxInPage]
                            // The position in the whole list, not within the page, so the
                            // long-press callback can address the color across all pages.
                            val globalIndex = start + cellIdxInPage
                            FavoriteColorCell(
                                color = Color(color),
                                selected = selectedColor == color,
                                onClick = { onColorClick(color) },
                                onLongClick = { onColorLongClick(globalIndex) }
                            )
                        }
                        // The add button sits in the first empty cell of the last page only. With
                        // 16 colors, page 1 is empty, so the button takes cell 0 there. With 48
                        // colors, the flag is false and every cell is filled by a color.
                        cellIdxInPage == pageItems.size && showAddButton && isLastPage -> {
                            AddFavoriteButton(onClick = onAddFavoriteClick)
                        }
                        else -> {
                            // Empty cells keep the swatch size so that the centered rows stay
                            // aligned with full ones.
                            Spacer(Modifier.size(28.dp))
                        }
                    }
                }
            }
        }
    }
}

/* ----------------------------- 单个收藏色块 ----------------------------- */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FavoriteColorCell(
    selected: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    color: Color
) {
    // 选中描边用白色；未选中为透明边
    Box(
        modifier = Modifier
            .size(28.dp)
            .background(color, CircleShape)
            .clip(CircleShape)
            .background(color)
            .border(
                width = if (selected) 3.dp else 0.dp,
                color = if (selected) Color.White else Color.Transparent,
                shape = CircleShape
            )
            .combinedClickable(
                onClick = onClick,
                onLongClick = onLongClick
            )
    )
}

/* ----------------------------- 添加收藏按钮（紧跟最后一页的最后一个颜色） ----------------------------- */
@Composable
fun AddFavoriteButton(
    onClick: () -> Unit,
) {
    // Matches the 28.dp swatch size so the button lines up within the grid.
    Box(
        modifier = Modifier
            .size(28.dp)
            .clip(CircleShape)
            .background(Color(0xFFE8E4F3))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = "添加收藏颜色",
            tint = Color(0xFF9C88C4),
            modifier = Modifier.size(20.dp)
        )
    }
}

/* ----------------------------- 指示点 ----------------------------- */
@Composable
fun PageIndicator(
    pageCount: Int,
    currentPage: Int,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // The dot for currentPage is drawn darker than the others. currentPage comes from the
        // pager state, so the highlight follows swipes.
        repeat(pageCount) { index ->
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(
                        if (index == currentPage) Color.Gray else Color.LightGray
                    )
            )
        }
    }
}

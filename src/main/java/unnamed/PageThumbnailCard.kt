/*
 * Draws a fixed-size page card that fetches its bitmap with the suspend getThumbnail. Two
 * LaunchedEffects write the same thumbnail and isLoading state. One, keyed on the page index, does
 * the first load. The other, keyed on reloadKey, refetches only the current page and recycles the
 * bitmap it replaces. The when block then shows a spinner, the bitmap, or the page number, each
 * over the page's stored background colour. A long press sets showMenu, and the dialog's Boolean
 * choice picks between onDelete and onDeleteAllExceptFirst.
 */
package unnamed

import android.graphics.Bitmap
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlin.math.pow

/**
 * 页面缩略图卡片
 * - 加载期间只显示转圈，不显示页码文字
 * - 占位背景颜色直接读 BoardInfo.backgroundColor
 * - 长按显示删除菜单
 * - 当前页底部有下划线
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PageThumbnailCard(
    pageInfo: PageInfo,
    reloadKey: Int,
    landscape: Boolean,
    onClick: () -> Unit,
    onDelete: () -> Unit,
    onDeleteAllExceptFirst: () -> Unit,
    getThumbnail: suspend (Int) -> Bitmap?
) {
    // The two sizes swap, so portrait cards are tall and narrow and landscape cards are wide and
    // short.
    val width = if (landscape) 140.dp else 80.dp
    val height = if (landscape) 80.dp else 140.dp

    var thumbnail by remember { mutableStateOf<Bitmap?>(null) }
    var isLoading by remember { mutableStateOf(false) }
    var showMenu by remember { mutableStateOf(false) }

    // 从 BoardInfo 读取背景色，没有时使用默认色
    val bgColor = remember(pageInfo.index) {
        BoardController.getInstance().boardIndex.at(pageInfo.index)?.backgroundColor
            ?: -14736852
    }

    // 初始加载
    LaunchedEffect(pageInfo.index) {
        isLoading = true
        thumbnail = getThumbnail(pageInfo.index)
        isLoading = false
    }

    // reloadKey 变化时刷新当前页缩略图
    LaunchedEffect(reloadKey) {
        // A key of zero or less never triggers a refetch, and non-current pages ignore key
        // changes.
        if (pageInfo.isCurrent && reloadKey > 0) {
            // A new reloadKey during this wait cancels the effect, so rapid key changes collapse
            // into one fetch.
            delay(200)
            val old = thumbnail
            val newBitmap = getThumbnail(pageInfo.index)
            thumbnail = newBitmap
            // The old bitmap is recycled only when a different bitmap replaced it. A getThumbnail
            // call that returns the same instance must keep it, because it is still displayed.
            if (old != null && old != newBitmap && !old.isRecycled) {
                old.recycle()
            }
        }
    }

    Box(
        modifier = Modifier
            .size(width, height)
            .shadow(elevation = 8.dp, shape = RoundedCornerShape(8.dp), clip = true)
            .background(Color.Transparent)
            .combinedClickable(
                onClick = onClick,
                onLongClick = { showMenu = true }
            )
    ) {
        // The spinner needs both isLoading and an empty thumbnail, so during a refresh the
        // previous bitmap stays on screen.
        when {
            // 加载中：只显示转圈，不显示页码
            isLoading && thumbnail == null -> {
                Box(
                    modifier = Modifier.fillMaxSize().background(Color(bgColor)),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = Color.White.copy(alpha = 0.7f),
                        strokeWidth = 2.dp
                    )
                }
            }
            // 有缩略图：直接显示
            thumbnail != null && !thumbnail!!.isRecycled -> {
                Image(
                    bitmap = thumbnail!!.asImageBitmap(),
                    contentDescription = "Page ${pageInfo.index + 1}",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
            // 无可用缩略图：显示颜色 + 页码，文字颜色根据背景亮度选择
            else -> {
                // The channels come from the ARGB int, and alpha is ignored.
                val bgR = ((bgColor shr 16) and 0xFF)
                val bgG = ((bgColor shr 8) and 0xFF)
                val bgB = (bgColor and 0xFF)
                // Relative luminance uses the Rec. 709 weights on linearised channels. For
                // example, 0xFF808080 gives 128/255 ≈ 0.502, which linearises to ≈ 0.216, so lum ≈
                // 0.216 and the text is white. Pure white gives lum 1.0, which picks black.
                val lum = 0.2126 * srgbToLinear(bgR / 255.0) +
                          0.7152 * srgbToLinear(bgG / 255.0) +
                          0.0722 * srgbToLinear(bgB / 255.0)
                val textColor = if (lum > 0.5) Color.Black else Color.White

                Box(
                    modifier = Modifier.fillMaxSize().background(Color(bgColor)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "${pageInfo.index + 1}",
                        color = textColor,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }

        // 当前页底部下划线
        if (pageInfo.isCurrent) {
            // A short bar lifted 9dp above the bottom edge marks the current page.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .width(16.dp)
                    .height(3.dp)
                    .offset(y = (-9).dp)
                    .background(
                        MaterialTheme.colorScheme.primary,
                        RoundedCornerShape(1.5.dp)
                    )
            )
        }
    }

    // 长按删除菜单
    if (showMenu) {
        // Both confirm and dismiss reset showMenu, so the dialog closes whichever path is taken.
        PageDeleteConfirmDialog(
            pageCount = pageInfo.index + 1,
            selectedCount = BoardController.getInstance().boardIndex.size(),
            onConfirm = { deleteAll ->
                if (deleteAll) onDeleteAllExceptFirst() else onDelete()
                showMenu = false
            },
            onDismiss = { showMenu = false }
        )
    }
}

// sRGB 通道值（0..1）转换为线性值，用于计算相对亮度
fun srgbToLinear(channel: Double): Double =
    if (channel <= 0.03928) channel / 12.92 else ((channel + 0.055) / 1.055).pow(2.4)

/*
 * Lays out the share panel as a top-rounded surface whose width follows the available space, and
 * forwards every argument to SharePanelContent. Over 720dp of width it uses PanelWidth. A
 * landscape area such as 600x400dp gets the smaller of PanelWidth and 600dp. A portrait area fills
 * its width.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/**
 * 分享面板内容包装（使用 ExportOption）
 *
 * 根据屏幕宽度调整面板宽度以实现响应式布局。
 */
@Composable
fun SharePanelContent2(
    items: List<ExportOption>,
    panelId: Int,
    enabled: Boolean,
    onSelect: (HomeEvent) -> Unit,
    onDismiss: () -> Unit,
) {
    BoxWithConstraints {
        val width = maxWidth
        // Keyed on both dimensions, since the landscape test compares width with maxHeight.
        val panelWidth = remember(width, maxHeight) {
            when {
                width > 720.dp -> SharePanelComponents.PanelWidth
                width > maxHeight -> minOf(SharePanelComponents.PanelWidth, width)
                else -> width
            }
        }

        Surface(
            color = MaterialTheme.colorScheme.surface,
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            modifier = Modifier
                .width(width = panelWidth)
                .clickable(enabled = false) {}
        ) {
            SharePanelContent(
                onSelect = onSelect,
                items = items,
                onDismiss = onDismiss,
                panelId = panelId,
                enabled = enabled,
            )
        }
    }
}

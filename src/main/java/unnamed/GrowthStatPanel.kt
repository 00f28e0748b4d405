/*
 * Shows two totals, a count and a number of hours, side by side as equal-width tiles inside a
 * rounded panel. GrowthStatPanel adds a unit to each number and passes title and text to
 * GrowthStatCard. GrowthStatCard wraps them in a translucent, flat tile and leaves the inner
 * layout to GrowthStatCardContent.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.dp

@Composable
fun GrowthStatPanel(
    totalGrowthCheckCount: Int,
    totalStudyHours: Int,
    modifier: Modifier = Modifier
) {
    val colorScheme = MaterialTheme.colorScheme
    // A surface luminance below 0.5 counts as dark, and in that case the panel drops its 2dp
    // shadow.
    val isDarkTheme = colorScheme.surface.luminance() < 0.5f
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = colorScheme.surface,
        tonalElevation = 1.dp,
        shadowElevation = if (isDarkTheme) 0.dp else 2.dp
    ) {
        Row(
            modifier = Modifier.padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Equal weight(1f) splits the row's width evenly between both cards, whatever their
            // text length.
            GrowthStatCard(
                title = "累计次数",
                value = "$totalGrowthCheckCount 次",
                modifier = Modifier.weight(1f)
            )
            GrowthStatCard(
                title = "累计奖励",
                value = "$totalStudyHours 小时",
                modifier = Modifier.weight(1f)
            )
        }
    }
}

@Composable
fun GrowthStatCard(
    title: String,
    value: String,
    modifier: Modifier = Modifier
) {
    val colorScheme = MaterialTheme.colorScheme
    // The tile is surfaceVariant at 35% alpha with no elevation, so it tints the panel beneath it
    // rather than standing out from it.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        color = colorScheme.surfaceVariant.copy(alpha = 0.35f),
        tonalElevation = 0.dp,
        shadowElevation = 0.dp
    ) {
        GrowthStatCardContent(colorScheme, title, value)
    }
}

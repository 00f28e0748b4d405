/*
 * Renders a rounded, lightly tinted card that explains the daily tasks. It shows a bold title, a
 * clock icon beside a note that tasks reset at midnight and rewards should be claimed in time, and
 * a button that leads to growth tasks. The caller's modifier goes only on the outer surface,
 * stretched to full width, and inner children start from fresh modifiers. The click is passed
 * straight through as onNavigateToGrowthTask, so the card keeps no state of its own.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// ==================== 任务说明卡片 ====================

@Composable
fun TaskInfoCard(
    onNavigateToGrowthTask: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read once so that every child in this card shares the same theme colors.
    val colorScheme = MaterialTheme.colorScheme
    // Primary container at 30% alpha tints whatever lies behind the card, and no tonal elevation
    // is added on top.
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = colorScheme.primaryContainer.copy(alpha = 0.3f),
        tonalElevation = 0.dp
    ) {
        // A 12dp gap separates the title, the reset note and the button.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                text = "📋 每日任务说明",
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold,
                color = colorScheme.onSurface
            )
            
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The null contentDescription marks the icon as decorative, leaving meaning to the
                // text beside it. Padding comes after size, so the 4dp end gap sits inside the
                // 16dp box and leaves the glyph 12dp wide.
                Icon(
                    imageVector = Icons.Default.Schedule,
                    contentDescription = null,
                    modifier = Modifier
                        .size(16.dp)
                        .padding(end = 4.dp),
                    tint = colorScheme.onSurfaceVariant
                )
                Text(
                    text = "任务每日 00:00 重置，请及时领取奖励",
                    style = MaterialTheme.typography.bodySmall,
                    color = colorScheme.onSurfaceVariant
                )
            }
            // Enabled is fixed to true, so every tap calls onNavigateToGrowthTask.
            TaskActionButton(
                text = "💎 请查看成长任务",
                enabled = true,
                variant = ColorRole.Primary,
                onClick = onNavigateToGrowthTask
            )
        }
    }
}

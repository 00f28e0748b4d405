/*
 * Draws one task as a rounded card. The left column shows the title, a progress count capped at
 * the task's requirement and the description. The right side shows one button, chosen from the
 * claimed flag and the completion state. Only the unfinished state gives an active button, which
 * calls onWatchAd and is disabled with a loading indicator while isLoading is true.
 */
package unnamed

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// ---------- TaskCard ----------
//
// 布局：
//   左侧：标题 + 进度(如 3/5)，下方为描述
//   右侧：操作按钮
@Composable
fun TaskCard(
    task: Task,
    taskState: TaskState,
    currentProgress: Int,
    onWatchAd: () -> Unit,
    onClaimReward: () -> Unit,
    isLoading: Boolean,
    onClaimed: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    val s = MaterialTheme.colorScheme
    // A surface darker than mid luminance counts as dark, and then the card drops its shadow and
    // relies on the border alone.
    val isDark = s.surface.luminance() < 0.5f
    // Progress past the requirement is capped for display, so 7 with a requirement of 5 shows 5/5.
    val displayProgress = minOf(currentProgress, task.requiredProgress)
    // Uses the capped value, so this is true exactly when currentProgress reaches
    // requiredProgress. A requirement of 0 is always complete.
    val isComplete = displayProgress >= task.requiredProgress
    val isClaimed = taskState.isClaimed

    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = s.surface,
        shadowElevation = if (isDark) 0.dp else 2.dp,
    ) {
        // The border takes the same 14dp shape as the Surface so it follows the corners. Padding
        // comes after the border, so the content sits inside it.
        Column(
            modifier = Modifier
                .border(1.dp, s.outline.copy(alpha = 0.12f), RoundedCornerShape(14.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // 左侧：标题 + 进度，下方描述
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = task.title,
                            style = MaterialTheme.typography.titleSmall,
                            fontWeight = FontWeight.Bold,
                            color = s.onSurface,
                        )
                        // Turns to the primary colour once the requirement is met, for example
                        // 5/5.
                        Text(
                            text = "(${displayProgress}/${task.requiredProgress})",
                            style = MaterialTheme.typography.titleSmall,
                            fontWeight = FontWeight.Normal,
                            color = if (isComplete) s.primary else s.onSurfaceVariant,
                        )
                        // The check mark shows only between completion and claiming, because a
                        // claimed task shows its check mark on the button instead.
                        if (isComplete && !isClaimed) {
                            Text(
                                text = "✓",
                                style = MaterialTheme.typography.titleSmall,
                                color = s.secondary,
                            )
                        }
                    }

                    Text(
                        text = task.description,
                        style = MaterialTheme.typography.bodySmall,
                        color = s.onSurfaceVariant,
                        lineHeight = 18.sp,
                    )
                }

                // 右侧：按钮
                if (isClaimed) {
                    // A claimed task gets a button with an empty click handler and the disabled
                    // text colour.
                    TaskButton(
                        text = "✓ 已领取",
                        onClick = {},
                        colorRole = ColorRole2.DISABLED_TEXT,
                        modifier = Modifier.padding(start = 8.dp),
                    )
                } else if (isComplete) {
                    // A completed but unclaimed task also gets an inert button, which says the
                    // reward is issued automatically.
                    TaskButton(
                        text = "已达成，自动发放",
                        onClick = {},
                        colorRole = ColorRole2.DISABLED_TEXT,
                        modifier = Modifier.padding(start = 8.dp),
                    )
                } else {
                    // Only an unfinished task gets a working button. It stays disabled and shows
                    // loading while isLoading is true, so repeated taps do not start the task
                    // again.
                    TaskButton(
                        text = "做任务",
                        onClick = onWatchAd,
                        colorRole = ColorRole2.PRIMARY,
                        modifier = Modifier.padding(start = 8.dp),
                        enabled = !isLoading,
                        isLoading = isLoading,
                    )
                }
            }
        }
    }
}

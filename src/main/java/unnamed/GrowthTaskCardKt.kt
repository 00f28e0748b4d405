/*
 * Shows a growth-task card with a title, a description, a hint line built from the task's stage
 * progress, and a row of two buttons. GrowthTaskCard only reads the state and turns the loading
 * flag and the pending-stage count into booleans for GrowthTaskActions. GrowthTaskActions draws
 * the buttons and hands the watch callback to the active one.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun GrowthTaskCard(
    state: GrowthTaskState,
    onWatchAd: () -> Unit,
    onClaimAll: () -> Unit,
    isActionLoading: Boolean,
    modifier: Modifier = Modifier,
) {
    // A surface luminance below 0.5 counts as a dark theme, and the drop shadow is removed in that
    // case.
    val isDark = MaterialTheme.colorScheme.surface.luminance() < 0.5f
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.surface,
        tonalElevation = 1.dp,
        shadowElevation = if (isDark) 0.dp else 2.dp,
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                state.rule.title,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )

            Text(
                state.rule.description,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )

            Divider(
                color = MaterialTheme.colorScheme.outline.copy(alpha = 0.12f)
            )

            // Clamped at zero so a stage already past the threshold never shows a negative count:
            // threshold 5 and stage 3 give 2, while stage 7 gives 0.
            val remaining = (state.nextStageThreshold - state.currentStage).coerceAtLeast(0)
            val currentH = state.currentStageRewardHours

            // Branch order matters. Stage 0 shows the start prompt even if the cap flag is set.
            // The cap is checked before remaining, so a capped task never shows upgrade text. A
            // task that is not capped with remaining 0 falls through to the plain per-reward line.
            val hint =
                if (state.currentStage == 0) {
                    "观看广告开启成长奖励"
                } else if (state.isAtCap) {
                    "每次奖励 ${currentH}小时（已达上限）"
                } else if (remaining > 0) {
                    "每次奖励 ${currentH}小时，再看 $remaining 次升至 ${state.nextStageRewardHours}小时"
                } else {
                    "每次奖励 ${currentH}小时"
                }

            Text(
                hint,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )

            Spacer(Modifier.height(8.dp))

            // The watch button turns off while an action is loading. Pending stages count as
            // present only when pendingStages is above zero.
            GrowthTaskActions(
                onWatchAd = onWatchAd,
                onClaimAll = onClaimAll,
                watchEnabled = !isActionLoading,
                hasPendingStages = state.pendingStages > 0,
            )
        }
    }

}

/**
 * Both buttons take equal width through weight(1f) inside the row.
 */
@Composable
fun GrowthTaskActions(
    onWatchAd: () -> Unit,
    onClaimAll: () -> Unit,
    watchEnabled: Boolean,
    hasPendingStages: Boolean,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {

        // This status button is always disabled with an empty click handler. Its label only
        // reports whether stages are still being handed out.
        TaskButton(
            text = if (hasPendingStages) "自动发放中" else "✓ 已领取",
            onClick = {},
            colorRole = ColorRole2.DISABLED_TEXT,
            modifier = Modifier.weight(1f),
            enabled = false
        )

        // The watch button is disabled and shows progress while isActionLoading is true.
        TaskButton(
            text = "做任务",
            onClick = onWatchAd,
            colorRole = ColorRole2.PRIMARY,
            modifier = Modifier.weight(1f),
            enabled = watchEnabled,
            !watchEnabled,
        )
    }
}

/*
 * Draws a reward card with a bold title from message, a middle line chosen by reward.status, and a
 * full-width claim button. The caller supplies the title text, the button label and the enabled
 * flag. This composable only picks the middle content and wires up onClaim and onRetry.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.tool.doodle.presentation.task.CooldownDescription

@Composable
fun FirstWatchRewardCardContent(
    colorScheme: ColorScheme,
    reward: FirstWatchRewardState,
    onClaim: () -> Unit,
    enabled: Boolean,
    message: String,
    onRetry: () -> Unit,
    buttonLabel: String,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = message,
            style = MaterialTheme.typography.titleSmall,
            color = colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
        )
        // Only AVAILABLE, COOLDOWN and CLAIMED render a line; any other status leaves the middle
        // empty, while the button still shows.
        when (reward.status) {
            ClaimState.AVAILABLE ->
                Text(
                    text = "首次观看广告，额外赠送 ${reward.rewardHours} 小时体验会员",
                    style = MaterialTheme.typography.bodySmall,
                    color = colorScheme.onSurfaceVariant,
                )
            ClaimState.COOLDOWN ->
                reward.nextAvailableAtMillis?.let { nextAvailable ->
                    CooldownDescription(nextAvailable - System.currentTimeMillis(), onRetry)
                }
            ClaimState.CLAIMED ->
                Text(
                    text = "已领取，继续完成每日任务获取更多奖励",
                    style = MaterialTheme.typography.bodySmall,
                    color = colorScheme.onSurfaceVariant,
                )
            else -> {}
        }
        // The button appears in every status; enabled alone decides whether clicks reach onClaim.
        Button(
            onClick = onClaim,
            enabled = enabled,
            modifier = Modifier.fillMaxWidth(),
        ) { ButtonLabelContent(buttonLabel) }
    }
}

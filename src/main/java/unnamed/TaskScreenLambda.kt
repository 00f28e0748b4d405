/*
 * Captures the card's state, enabled flag and two callbacks, so that invoking this object from
 * composable code renders FirstWatchRewardCard with them.
 */
package unnamed

import androidx.compose.runtime.Composable
import com.tool.doodle.presentation.task.FirstWatchRewardCard

/**
 * 以保存的参数重新组合 FirstWatchRewardCard
 */
class TaskScreenLambda(
    private val taskItem: FirstWatchRewardState,
    private val isEnabled: Boolean,
    private val onConfirm: () -> Unit,
    private val onCancelAction: () -> Unit,
    private val changedFlags: Int,
    private val defaultFlags: Int
) {
    @Composable
    operator fun invoke() {
        FirstWatchRewardCard(taskItem, isEnabled, onConfirm, onCancelAction)
    }
}

/*
 * Wraps the view model's first-reward start as a callable step bound to the given activity.
 */
package unnamed

import android.app.Activity
import com.tool.doodle.presentation.task.TaskCenterViewModel

class AutoStartFirstRewardStep(
    private val viewModel: TaskCenterViewModel, private val activity: Activity
) {
    operator fun invoke() {
        viewModel.startFirstReward(activity)
    }
}

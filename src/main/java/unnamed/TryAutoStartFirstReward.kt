/*
 * Checks the first watch reward state, passing the paid-VIP flag, and starts the claim on the view
 * model's main dispatcher only when that state is AVAILABLE. The state lookup itself runs on the
 * caller's dispatcher.
 */
package unnamed

import android.app.Activity
import com.tool.doodle.presentation.task.TaskCenterViewModel
import kotlinx.coroutines.withContext

/**
 * 首次奖励可领取时，切到主线程自动发起领取。
 */
class TryAutoStartFirstReward(
    private val viewModel: TaskCenterViewModel,
    private val activity: Activity
) {
    suspend fun tryAutoStart() {
        val request = FirstWatchRequestFactory.create(viewModel.context)
        val state = viewModel.taskManager.getFirstWatchRewardState(request, VipStatusStore.vipSnapshot().isPaidVip)
        if (state.status == ClaimState.AVAILABLE) {
            withContext(viewModel.dispatchers.main()) {
                AutoStartFirstRewardStep(viewModel, activity)()
            }
        }
    }
}

/*
 * Adds one TaskCard row for each TaskState to a lazy list, and wires each card's watch-ad, claim
 * and claimed callbacks to the task-center view model.
 */
package unnamed

import android.app.Activity
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import com.tool.doodle.presentation.task.ActivityBindAction
import com.tool.doodle.presentation.task.ClaimTaskAction
import com.tool.doodle.presentation.task.SelectTab2Action
import com.tool.doodle.presentation.task.TaskCenterViewModel
import com.tool.doodle.presentation.task.getUiState

/**
 * 为列表中的每个任务显示一张任务卡片
 * @param items 任务列表
 * @param activity 绑定操作所需的 Activity
 * @param viewModel 任务中心 ViewModel
 * @param uiState 任务中心界面状态
 */
fun LazyListScope.tasksList(
    items: List<TaskState>,
    activity: Activity,
    viewModel: TaskCenterViewModel,
    uiState: State<*>
) {
    // Each row gets new ActivityBindAction, ClaimTaskAction and SelectTab2Action objects, and only
    // the claim action is bound to its item. isLoading is read from uiState's isLoadingAd when the
    // row is built.
    items(items) { item ->
        TaskCard(
            task = item.task,
            taskState = item,
            currentProgress = item.currentProgress,
            onWatchAd = ActivityBindAction(activity, viewModel),
            onClaimReward = ClaimTaskAction(viewModel, item),
            isLoading = getUiState(uiState).isLoadingAd,
            onClaimed = SelectTab2Action(viewModel)
        )
    }
}

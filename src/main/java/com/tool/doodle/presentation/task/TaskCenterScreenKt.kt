/*
 * Builds the task center screen in Compose. It collects the view model's UI state and sends the
 * view model's one-off events to TaskEventToaster. It also wraps a Scaffold in a modal bottom
 * sheet that shows help. The boolean isSheetOpen drives the sheet, and two effects keep that flag
 * and the sheet state in step in both directions. The top bar gets setters for a pending reset
 * option and for the dialog flag. Confirming the dialog launches the matching reset coroutine in
 * the view model's scope on its main dispatcher. The file also defines cooldown text formatted as
 * hh:mm:ss and a reward card whose labels follow the claim status.
 */
package com.tool.doodle.presentation.task

import android.app.Activity
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import unnamed.ClaimState
import unnamed.DebugResetDialog
import unnamed.FirstWatchRewardCardContent
import unnamed.FirstWatchRewardState
import unnamed.ResetOption
import unnamed.TaskHelpSheet

/**
 * 任务中心屏幕
 *
 * 功能概述：
 * - 调试重置确认对话框
 * - 帮助底部弹出面板
 *
 * @param viewModel 任务中心视图模型
 * @param onBack 返回上一页回调
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TaskCenterScreen(viewModel: TaskCenterViewModel, onBack: () -> Unit) {
    val context = LocalContext.current
    // This is null when the context is not an Activity, and it is passed on as nullable to the
    // bottom bar and the content.
    val activity = context as? Activity

    // The State object is kept alongside the delegated value so that it can be handed to the
    // bottom bar and content builders.
    val uiStateHolder = viewModel.uiState.collectAsState()
    val uiState by uiStateHolder
    val selectedTab = uiState.selectedTab

    // 重置确认对话框状态
    var showResetDialog by remember { mutableStateOf(false) }
    // The dialog renders only when this is non-null and showResetDialog is true, so the top bar
    // must set both.
    var pendingReset by remember { mutableStateOf<ResetOption?>(null) }

    // 帮助底部弹出层状态
    val isSheetOpen = remember { mutableStateOf(false) }
    // With skipHalfExpanded set to true, the sheet goes straight from Hidden to expanded.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )

    // 根据 isSheetOpen 控制弹出层显示/隐藏
    LaunchedEffect(isSheetOpen.value) {
        // The effect reruns on every change of the flag. It calls hide only on a visible sheet, so
        // an already hidden sheet is left alone.
        if (isSheetOpen.value) sheetState.show() else if (sheetState.isVisible) sheetState.hide()
    }

    // 当弹出层变为隐藏时，同步 isSheetOpen 状态为 false
    LaunchedEffect(sheetState.currentValue) {
        // This covers closing by swipe or by a scrim tap. If the flag stayed true, setting it to
        // true again would not change the first effect's key, so the sheet would never reopen.
        if (sheetState.currentValue == ModalBottomSheetValue.Hidden && isSheetOpen.value) {
            isSheetOpen.value = false
        }
    }

    // 消费 ViewModel 事件并展示 Toast 提示
    LaunchedEffect(Unit) {
        // Keyed on Unit, collection starts once and lasts as long as this composition. Each event
        // goes to the toaster's emit.
        viewModel.uiEvents.collect(TaskEventToaster(context))
    }

    // 渲染调试重置确认对话框
    if (showResetDialog && pendingReset != null) {
        // The guard above ensures that pendingReset is non-null here.
        DebugResetDialog(
            option = pendingReset!!,
            onConfirm = {
                when (pendingReset) {
                    // The coroutine runs in viewModelScope, so it continues after the dialog
                    // closes. The dialog fields below are cleared at once, without waiting for it.
                    ResetOption.DAILY_RESET -> viewModel.viewModelScope.launch(viewModel.dispatchers.main()) {
                        com.tool.doodle.presentation.task.SimulateDailyResetCoroutine(viewModel).run()
                    }

                    ResetOption.CLEAR_ALL -> viewModel.viewModelScope.launch(viewModel.dispatchers.main()) {
                        com.tool.doodle.presentation.task.ClearAllDataCoroutine(viewModel).run()
                    }

                    // The when re-reads the state var, so this branch does nothing if the option
                    // was cleared in the meantime.
                    null -> {}
                }
                showResetDialog = false
                pendingReset = null
            },
            onCancel = {
                showResetDialog = false
                pendingReset = null
            }
        )
    }

    // 将帮助面板以底部弹出层包裹，并在内部接管内容展示
    ModalBottomSheetLayout(
        sheetContent = {
            if (isSheetOpen.value) {
                // Clearing the flag here triggers the first effect, which hides the sheet.
                TaskHelpSheet(onDismiss = { isSheetOpen.value = false })
            } else {
                // A 1dp spacer takes the place of the help content while the flag is off, so the
                // sheet content is never empty.
                Spacer(modifier = Modifier.height(1.dp))
            }
        },
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        sheetBackgroundColor = MaterialTheme.colorScheme.surface,
        scrimColor = MaterialTheme.colorScheme.scrim.copy(alpha = 0.45f),
    ) {
        // The bottomBar and content slots each construct an object and invoke it straight away,
        // with no arguments or with the Scaffold padding.
        Scaffold(
            topBar = {
                // 顶部栏
                TaskCenterTopBar(
                    onBack = onBack,
                    isSheetOpen = isSheetOpen,
                    pendingReset = { pendingReset = it },
                    showResetDialog = { showResetDialog = true }
                )
            },
            bottomBar = { TaskCenterOverlayContent(activity, uiStateHolder, viewModel)() },
            content = { padding -> TaskListPaddingContent(activity, uiStateHolder, selectedTab, viewModel)(padding) }
        )
    }
}

/**
 * 冷却时间描述
 * @param remainingMillis 剩余冷却时间（毫秒）
 */
@Composable
fun CooldownDescription(remainingMillis: Long, onFinished: () -> Unit) {
    // The value starts at 0, so the text reads 00:00:00 until something writes to this state,
    // which is handed to CooldownTicker.
    val remaining = remember { mutableStateOf(0L) }
    // A new remainingMillis cancels the running ticker and starts a fresh one.
    LaunchedEffect(remainingMillis) {
        CooldownTicker(remainingMillis, onFinished, remaining)
    }
    val formattedTime = remember(remaining.value) {
        // For example, 3,725,500 ms becomes 3725 s, which gives 1 h, 2 min and 5 s, shown as
        // "01:02:05". Integer division drops the leftover 500 ms.
        val totalSeconds = (remaining.value / 1000)
        // Hours are not capped, so 90,000 s shows as 25 hours.
        val hours = (totalSeconds / 3600).toInt()
        val minutes = ((totalSeconds % 3600) / 60).toInt()
        val seconds = (totalSeconds % 60).toInt()
        String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }
    Text(
        text = "已领取，冷却中，约 $formattedTime 后可再次领取",
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

/**
 * 首次奖励卡片组件
 *
 * @param reward 首次奖励状态
 * @param isBusy 是否正忙中（控制按钮禁用）
 * @param onClaim 领取回调
 */
@Composable
fun FirstWatchRewardCard(
    reward: FirstWatchRewardState,
    isBusy: Boolean,
    onClaim: () -> Unit,
    onCancel: () -> Unit = {}
) {
    val colorScheme = MaterialTheme.colorScheme
    val status = reward.status
    // The label is recomputed only when the status changes. HIDDEN and DISABLED yield an empty label.
    val displayConditionText by remember(status) {
        mutableStateOf(
            when (status) {
                ClaimState.AVAILABLE -> "首次奖励"
                ClaimState.COOLDOWN, ClaimState.CLAIMED -> "额外奖励任务"
                ClaimState.HIDDEN, ClaimState.DISABLED -> ""
            }
        )
    }
    // The button label is keyed on status in the same way as the condition text. HIDDEN and
    // DISABLED give an empty string.
    val rewardText by remember(status) {
        mutableStateOf(
            when (status) {
                ClaimState.AVAILABLE -> "立即领取"
                ClaimState.COOLDOWN -> "冷却中"
                ClaimState.CLAIMED -> "已领取"
                ClaimState.HIDDEN, ClaimState.DISABLED -> ""
            }
        )
    }
    // Only the AVAILABLE status enables claiming, and only while no operation is busy. COOLDOWN
    // and CLAIMED always disable it.
    val canClaim = status == ClaimState.AVAILABLE && !isBusy

    Card(
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        // onCancel defaults to a no-op when the caller omits it.
        FirstWatchRewardCardContent(colorScheme, reward, onClaim, canClaim, displayConditionText, onCancel, rewardText)
    }
}

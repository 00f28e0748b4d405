/*
 * Renders the home screen's dialogs from the flags in DialogState and UpdateState2, composing each
 * dialog independently whenever its flag is true, so more than one can appear in the same pass.
 * Every button press or dismissal becomes a HomeEvent passed to onEvent. The composable keeps no
 * state of its own, so a dialog closes only when the event handler clears the matching flag. The
 * page transition overlay is composed on every call and shown according to isTransitioning.
 */
package unnamed

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tool.doodle.presentation.screen.home2.state.HomeEvent

@Composable
fun DoodleDialogs(
    dialogState: DialogState,
    updateState: UpdateState2,
    onEvent: (HomeEvent) -> Unit,
    backgroundColor: Int,
    modifier: Modifier = Modifier
) {
    // 隐私协议对话框
    if (dialogState.showPrivacyDialog) {
        PrivacyDialogComponent(
            onAccept = { onEvent(HomeEvent.ScreenEvent.PrivacyAccepted) },
            onDecline = { onEvent(HomeEvent.ScreenEvent.PrivacyDeclined) }
        )
    }

    // 清屏确认对话框
    if (dialogState.showClearScreenDialog) {
        // The chosen clear mode travels inside the confirm event. Cancelling sends the generic
        // ResetDialogs event rather than a clear-specific one.
        ClearScreenConfirmDialog(
            onConfirm = { mode ->
                onEvent(HomeEvent.ScreenEvent.ClearScreenConfirmed(mode))
            },
            onCancel = {
                onEvent(HomeEvent.ScreenEvent.ResetDialogs)
            }
        )
    }

    // 保存并重置对话框
    if (dialogState.showSaveAndResetDialog) {
        SaveAndResetDialog(
            suggestedFileName = dialogState.saveAndResetSuggestedName,
            onDismiss = { onEvent(HomeEvent.ScreenEvent.SaveAndResetCancel) },
            onConfirm = { filename ->
                onEvent(HomeEvent.ScreenEvent.SaveAndResetRequested(filename))
            }
        )
    }
    // 更新对话框
    if (updateState.showUpdateDialog) {
        // The update dialog needs both showUpdateDialog and a non-null updateInfo, so with the
        // flag set but no info nothing is shown.
        updateState.updateInfo?.let { updateInfo ->
            showUpdateDialog(
                updateInfo = updateInfo,
                downloadState = updateState.downloadState,
                onUpdate = { onEvent(PerformUpdate) },
                onDismiss = { onEvent(DismissUpdateDialog) },
                onIgnore = { onEvent(IgnoreUpdate) },
                blockUserInteraction = updateState.blockUserInteraction
            )
        }
    }

    if (dialogState.showUnsavedWarning) {
        // Nothing is shown while unsavedWarningTarget is null. The captured target is carried in
        // SaveAndThenOpen, so the file opened after saving is the one that raised the warning, and
        // dismissing sends ClearSelection.
        dialogState.unsavedWarningTarget?.let { target ->
            UnsavedWarningDialog(
                onConfirm = {
                    onEvent(HomeEvent.FileEvent.SaveAndThenOpen(target))
                },
                onDismiss = {
                    onEvent(HomeEvent.FileEvent.ClearSelection)
                }
            )
        }
    }

    if (dialogState.showPermissionDialog) {
        PermissionDialog(
            onConfirm = {
                onEvent(HomeEvent.ScreenEvent.PermissionConfirm)
            },
            onDismiss = {
                onEvent(HomeEvent.ScreenEvent.PermissionDismiss)
            }
        )
    }

    // 悬浮权限确认对话框
    if (dialogState.showOverlayConfirmDialog) {
        OverlayModeConfirmDialog(
            onConfirm = { enable ->
                onEvent(HomeEvent.ScreenEvent.OverlayConfirm(enable))
            },
            onCancel = {
                onEvent(HomeEvent.ScreenEvent.OverlayDismiss)
            }
        )
    }

    // ✅ 页面跳转过渡动画
    PageOperationTransition(
        visible = dialogState.isTransitioning,
        backgroundColor = backgroundColor
    )
}

/**
 * 悬浮窗权限说明：确认去授权，取消则关闭
 */
@Composable
fun PermissionDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // A back press or an outside tap calls the same onDismiss as the cancel button, so both paths
    // send the same event.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("需要悬浮窗权限") },
        text = { Text("批注模式需要在其他应用上层显示，请授予悬浮窗权限") },
        confirmButton = { TextButton(onClick = onConfirm) { Text("去授权") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } }
    )
}

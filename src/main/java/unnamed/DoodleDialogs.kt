package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/**
 * Each dialog is shown only while its flag is set. The checks are independent, so several dialogs
 * can be composed at once. Buttons only forward a HomeEvent and change no state here, so a dialog
 * closes only when the event handler clears its flag.
 */
@Composable
fun DoodleDialogs(
    dialogState: DialogState,
    updateState: UpdateState2,
    onEvent: (HomeEvent) -> Unit,
    pageIndex: Int,
    modifier: Modifier = Modifier
) {
    // 隐私协议对话框
    if (dialogState.showPrivacyDialog) {
        PrivacyDialogComponent(
            onAgree = { onEvent(HomeEvent.ScreenEvent.PrivacyAccepted) },
            onDisagree = { onEvent(HomeEvent.ScreenEvent.PrivacyDeclined) }
        )
    }

    // 清屏确认对话框
    if (dialogState.showClearScreenDialog) {
        ClearScreenConfirmDialog(
            onConfirm = { mode ->
                onEvent(HomeEvent.ScreenEvent.ClearScreenConfirmed(mode))
            },
            onDismiss = {
                onEvent(HomeEvent.ScreenEvent.ResetDialogs)
            }
        )
    }

    // 保存并重置对话框
    if (dialogState.showSaveAndResetDialog) {
        SaveAndResetDialog(
            suggestedName = dialogState.saveAndResetSuggestedName,
            onDismiss = { onEvent(HomeEvent.ScreenEvent.ThumbnailTapped) },
            onConfirm = { filename ->
                onEvent(HomeEvent.ScreenEvent.SaveAndResetRequested(filename))
            }
        )
    }
    // 更新对话框
    if (updateState.showUpdateDialog) {
        // If the flag is set but no update info is present, no update dialog is shown.
        updateState.updateInfo?.let { updateInfo ->
            showUpdateDialog(
                updateInfo = updateInfo,
                downloadState = updateState.downloadState,
                onUpdate = { onEvent(DefaultHomeState) },
                onDismiss = { onEvent(DefaultPenState) },
                onIgnore = { onEvent(IdleState) },
                blockUserInteraction = updateState.blockUserInteraction
            )
        }
    }

    if (dialogState.showUnsavedWarning) {
        // The same rule applies here: a null target suppresses the warning even when its flag is
        // set. Save sends ExportDone for that target, and discard sends ClearSelection.
        dialogState.unsavedWarningTarget?.let { target ->
            UnsavedWarningDialog(
                fileName = dialogState.unsavedCurrentFileName,
                target = target,
                onSave = {
                    onEvent(HomeEvent.FileEvent.SaveAndThenOpen(target))
                },
                onDiscard = {
                    onEvent(HomeEvent.FileEvent.ClearSelection)
                }
            )
        }
    }

    if (dialogState.showPermissionDialog) {
        PermissionDialog(
            onConfirm = {
                onEvent(HomeEvent.ScreenEvent.ShowSubMenu)
            },
            onDismiss = {
                onEvent(HomeEvent.ScreenEvent.ShowOverlay)
            }
        )
    }

    // 悬浮权限确认对话框
    if (dialogState.showOverlayConfirmDialog) {
        OverlayModeConfirmDialog(
            onConfirm = { enable ->
                onEvent(HomeEvent.ScreenEvent.ConfirmSave(enable))
            },
            onDismiss = {
                onEvent(HomeEvent.ScreenEvent.CloseDialog)
            }
        )
    }

    // ✅ 页面跳转过渡动画
    PageOperationTransition(
        isTransitioning = dialogState.isTransitioning,
        pageIndex = pageIndex
    )
}

/*
 * Save-and-reset variant of FileNameBottomSheet with a fixed title and message, starting from the
 * suggested name.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * 保存并重置对话框
 */
@Composable
fun SaveAndResetDialog(
    suggestedFileName: String,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // adEntry tags this sheet as SAVE_AND_RESET; both callbacks pass through unchanged.
    FileNameBottomSheet(
        title = "保存并重置",
        message = "保存当前画板为新文件,并清空画板",
        initialFileName = suggestedFileName,
        onDismiss = onDismiss,
        onConfirm = onConfirm,
        adEntry = SaveDialogAction.SAVE_AND_RESET
    )
}

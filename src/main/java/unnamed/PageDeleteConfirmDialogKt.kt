/*
 * Shows a delete confirmation AlertDialog whose message embeds pageCount. A checkbox is added only
 * when selectedCount exceeds 1, and its local state is passed to onConfirm when the delete button
 * is pressed. The cancel button and an outside or back dismissal both call onDismiss without
 * reading the checkbox. The dialog stays on screen while it is composed, so the caller must stop
 * composing it from either callback.
 */
package unnamed

import com.tool.doodle.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

/**
 * 删除页面确认对话框。
 *
 * 当 [selectedCount] > 1 时才显示复选框。
 *
 * @param pageCount   要删除的页数
 * @param selectedCount 选中的页数
 * @param onConfirm   确认删除，参数为是否跳过后续确认
 * @param onDismiss   取消
 */
@Composable
fun PageDeleteConfirmDialog(
    pageCount: Int,
    selectedCount: Int,
    onConfirm: (skipNext: Boolean) -> Unit,
    onDismiss: () -> Unit
) {
    // The flag survives recomposition but resets to false whenever the dialog leaves composition
    // and comes back. When the checkbox is hidden this value never changes, so onConfirm receives
    // false.
    var skipNext by remember { mutableStateOf(false) }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.page_dlg_delete_title)) },
        text = {
            Column(verticalArrangement = Arrangement.Top) {
                // pageCount is only the format argument of the message. It is independent of
                // selectedCount, which decides whether the checkbox appears, so the two may
                // differ.
                Text(
                    stringResource(R.string.page_dlg_delete_confirm, pageCount),
                    color = MaterialTheme.colorScheme.onSurface
                )
                // With 0 or 1 pages selected, only the message is shown.
                if (selectedCount > 1) {
                    // The toolbar padding constant is reused here as the vertical gap between the
                    // message and the checkbox row.
                    Spacer(Modifier.height(ToolbarSizes.ToolbarPadding))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Writing the state in onCheckedChange triggers a recomposition, which
                        // redraws the box. The confirm lambda reads the latest value when it is
                        // clicked.
                        Checkbox(
                            checked = skipNext,
                            onCheckedChange = { skipNext = it },
                            colors = CheckboxDefaults.colors(
                                checkedColor = MaterialTheme.colorScheme.primary,
                                uncheckedColor = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        )
                        Text(
                            stringResource(R.string.page_dlg_skip_next),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { onConfirm(skipNext) }) {
                // The error colour marks the confirm button as a destructive action.
                Text(
                    stringResource(R.string.btn_delete),
                    color = MaterialTheme.colorScheme.error
                )
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) }
        },
        containerColor = MaterialTheme.colorScheme.surface
    )
}

/*
 * Shows a modal confirmation before the canvas is cleared, with a "don't remind again" checkbox.
 * ClearScreenConfirmDialog supplies the Dialog window and the Card frame, and
 * ClearCanvasConfirmCard draws the content and keeps the checkbox state. Back press and the cancel
 * button both call onCancel. The clear button calls onConfirm with the checkbox value. The dialog
 * keeps no visibility flag of its own, so it stays on screen for as long as the caller composes
 * it.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * 清空画布确认对话框
 * 使用 Dialog 实现
 *
 * @param onConfirm 确认回调，参数为是否勾选"不再提醒"
 * @param onCancel 取消回调
 * @param modifier 修饰符
 */
@Composable
fun ClearScreenConfirmDialog(
    onConfirm: (addToBlacklist: Boolean) -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Starts false and is not changed here; it only sets the starting value of the card's
    // checkbox.
    var dontAskAgain by remember { mutableStateOf(false) }

    // Back press goes to onCancel, but taps outside the card do nothing, so the user must choose a
    // button. The platform default width is turned off so that the Card's own width limits apply.
    Dialog(
        onDismissRequest = onCancel,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // Order matters here. widthIn limits the whole box to 280–360dp before the 40dp side
        // padding is taken off, so at the 360dp cap the visible card is 360 − 80 = 280dp wide. The
        // shadow is drawn inside the padding with the same 16dp shape, and the card's own
        // elevation is 0, so only this shadow shows.
        Card(
            modifier = modifier
                .widthIn(min = 280.dp, max = 360.dp)
                .padding(horizontal = 40.dp)
                .shadow(8.dp, RoundedCornerShape(16.dp), clip = false),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surface
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
        ) {
            ClearCanvasConfirmCard(
                dontAskAgain = dontAskAgain,
                onConfirm = onConfirm,
                onCancel = onCancel
            )
        }
    }
}

/**
 * 清空画布确认卡片内容：标题、说明、"不再提醒"复选框与取消/清空按钮
 */
@Composable
fun ClearCanvasConfirmCard(
    dontAskAgain: Boolean,
    onConfirm: (Boolean) -> Unit,
    onCancel: () -> Unit
) {
    // remember keeps the first dontAskAgain value across recompositions. After that, only taps on
    // the box change it; a new parameter value does not reset it.
    var checked by remember { mutableStateOf(dontAskAgain) }
    Column(modifier = Modifier.fillMaxWidth().padding(20.dp)) {
        Text(text = "清空画布", style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.onSurface)
        Spacer(modifier = Modifier.height(12.dp))
        Text(text = "确定要清空当前画布吗？", style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Spacer(modifier = Modifier.height(16.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = checked, onCheckedChange = { checked = it })
            Text(text = "不再提醒", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        Spacer(modifier = Modifier.height(16.dp))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            // Cancel ignores the checkbox, so a ticked box is dropped when the user cancels.
            TextButton(onClick = onCancel) { Text(text = "取消", color = MaterialTheme.colorScheme.onSurfaceVariant) }
            // Reads checked at click time, so the caller receives the box's state at the moment
            // the user confirms.
            TextButton(onClick = { onConfirm(checked) }) { Text(text = "清空", color = MaterialTheme.colorScheme.error) }
        }
    }
}

/*
 * Draws the confirmation body for entering annotation mode: a title, an explanation, a "don't show
 * again" checkbox, and Cancel and Enter buttons. The checkbox writes straight into the caller's
 * dontShowAgain state, so the caller owns the value and the box stays in sync across
 * recompositions. Only the Enter button reports that value, through onDontShowAgainChanged. Cancel
 * calls onCancel and passes nothing, so a ticked box is not reported when the user cancels.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 对话框内容
 */
@Composable
fun ColumnScope.OverlayModeDialogContent(
    dontShowAgain: MutableState<Boolean>,
    onCancel: () -> Unit,
    onDontShowAgainChanged: (Boolean) -> Unit
) {
    // This inner Column adds 20dp padding and lays the content out top-down inside the dialog's
    // ColumnScope, and wrapContentHeight lets the dialog size itself to the text.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(20.dp),
        verticalArrangement = Arrangement.Top
    ) {
        // 标题
        Text(
            text = "进入批注模式",
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onSurface
        )
        
        // The vertical gaps are 12dp under the title and 16dp above and below the checkbox row.
        Spacer(modifier = Modifier.height(12.dp))
        
        // 描述文字
        Text(
            text = "将在其他应用上方显示悬浮工具栏，支持实时批注。是否继续？",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        
        Spacer(modifier = Modifier.height(16.dp))
        
        // 不再提示复选框
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Toggling only changes dontShowAgain, and nothing is saved or reported until Enter is
            // pressed.
            Checkbox(
                checked = dontShowAgain.value,
                onCheckedChange = { 
                    dontShowAgain.value = it
                },
                colors = CheckboxDefaults.colors(
                    checkedColor = MaterialTheme.colorScheme.primary,
                    uncheckedColor = MaterialTheme.colorScheme.onSurfaceVariant
                )
            )
            // The label is plain text with no click handler, so only the box itself toggles the
            // option.
            Text(
                text = "不再提示",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        
        Spacer(modifier = Modifier.height(16.dp))
        
        // 按钮行
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 取消按钮
            TextButton(
                onClick = onCancel,
                modifier = Modifier.height(40.dp)
            ) {
                // Cancel uses the muted onSurfaceVariant colour, while Enter keeps the button's
                // default content colour, which sets Enter apart as the main action.
                Text(
                    text = "取消",
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            
            // An 8dp gap keeps the two end-aligned buttons apart.
            Spacer(modifier = Modifier.width(8.dp))
            
            // 进入按钮
            TextButton(
                onClick = {
                    onDontShowAgainChanged(dontShowAgain.value)
                },
                modifier = Modifier.height(40.dp)
            ) {
                Text(text = "进入")
            }
        }
    }
}

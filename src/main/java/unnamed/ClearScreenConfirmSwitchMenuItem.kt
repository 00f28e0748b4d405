/*
 * Renders a SwitchMenuItem with a fixed title, passing the caller's checked state, toggle callback
 * and modifier straight through.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ClearScreenConfirmSwitchMenuItem(
    checked: Boolean,
    onShowClearScreenConfirmChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    SwitchMenuItem(
        title = "清屏弹框提醒",
        checked = checked,
        onCheckedChange = onShowClearScreenConfirmChange,
        modifier = modifier,
    )
}

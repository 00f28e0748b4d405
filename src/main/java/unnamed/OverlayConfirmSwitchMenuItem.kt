/*
 * Switch menu item with a fixed Chinese title; its checked state mirrors enabled, and each toggle
 * is reported through onEnabledChange.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun OverlayConfirmSwitchMenuItem(
    enabled: Boolean,
    onEnabledChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    SwitchMenuItem(
        title = "批注弹框提醒",
        checked = enabled,
        onCheckedChange = onEnabledChange,
        modifier = modifier
    )
}

/*
 * Composable that passes a menu item and its visibility to SettingMenuItemRow.
 */
package unnamed

import androidx.compose.runtime.Composable

@Composable
fun SheetContentLambda(
    state: SettingMenuItem,
    visibility: Boolean
) {
    SettingMenuItemRow(state, visibility)
}

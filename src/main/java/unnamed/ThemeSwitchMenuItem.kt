/*
 * A dark-mode toggle row that passes the flag, the change callback and the modifier to
 * SwitchMenuItem under a fixed title.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * 深色模式开关项
 */
@Composable
fun ThemeSwitchMenuItem(
    darkMode: Boolean,
    onDarkModeChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    SwitchMenuItem(
        title = "深色模式",
        checked = darkMode,
        onCheckedChange = onDarkModeChange,
        modifier = modifier
    )
}

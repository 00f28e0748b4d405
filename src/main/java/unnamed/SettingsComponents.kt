package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.launch

@Composable
fun ToolbarAutoHideSwitchMenuItemSimple(
    enabled: Boolean,
    onToolbarAutoHideEnabledChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    
    // Each toggle runs in a scope tied to this composable and is cancelled when it leaves
    // composition.
    SwitchMenuItem(
        title = "隐藏工具栏",
        checked = enabled,
        onCheckedChange = { newEnabled ->
            scope.launch(block = autoHideToolbarSwitchCoroutine(newEnabled, context, onToolbarAutoHideEnabledChange))
        },
        modifier = modifier
    )
}

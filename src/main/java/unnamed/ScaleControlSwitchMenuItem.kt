/*
 * Shows a switch menu row whose checked state comes only from showScaleControlPanel, and runs
 * ScaleControlSwitchContinuation on each toggle to report the outcome through
 * onScaleControlVisibilityChange.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.launch

@Composable
fun ScaleControlSwitchMenuItem(
    showScaleControlPanel: Boolean,
    onScaleControlVisibilityChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // This scope belongs to this composition, so a launched toggle is cancelled once the item
    // leaves it.
    val scope = rememberCoroutineScope()

    SwitchMenuItem(
        title = "显示控制面板",
        checked = showScaleControlPanel,
        onCheckedChange = { enabled ->
            scope.launch {
                // The launched coroutine's scope is passed to invoke.
                ScaleControlSwitchContinuation(
                    enabled = enabled,
                    context = context,
                    onResult = onScaleControlVisibilityChange
                ).invoke(this)
            }
        },
        modifier = modifier
    )
}

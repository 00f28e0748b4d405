/*
 * Settings rows for toolbar auto-hide. The switch row launches the coroutine built by
 * autoHideToolbarSwitchCoroutine from the new value, the context and the caller's callback, in a
 * scope tied to composition. The delay row shows a chip per configured option and reports the
 * tapped seconds.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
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
    // LocalContext can only be read during composition, so it is captured here for the launched
    // block.
    val context = LocalContext.current
    // This scope is cancelled when the item leaves composition, which stops any unfinished toggle
    // coroutine.
    val scope = rememberCoroutineScope()
    
    // The switch displays enabled exactly as passed in and does not flip itself.
    SwitchMenuItem(
        title = "隐藏工具栏",
        checked = enabled,
        onCheckedChange = { newEnabled ->
            scope.launch(block = autoHideToolbarSwitchCoroutine(newEnabled, context, onToolbarAutoHideEnabledChange))
        },
        modifier = modifier
    )
}

/** The auto-hide delay: one chip per [GuideSettings.toolbarAutoHideDelayOptions] entry. */
@Composable
fun ToolbarAutoHideDelayMenuItem(
    delaySeconds: Int,
    onDelayChange: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the label take the spare width, pushing the chips to the row's end.
        Text(text = "隐藏延迟", fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.weight(1f))
        // A delaySeconds value that is not among the options leaves every chip unselected.
        GuideSettings.toolbarAutoHideDelayOptions.forEach { seconds ->
            FilterChip(
                selected = seconds == delaySeconds,
                onClick = { onDelayChange(seconds) },
                label = { Text(text = "${seconds}秒") }
            )
        }
    }
}

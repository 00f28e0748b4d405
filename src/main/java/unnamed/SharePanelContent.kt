package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import kotlinx.coroutines.launch

/**
 * The share panel: whether the exported image keeps the board's background ([enabled]; turning it
 * off is the VIP-gated signature export), and one item per export target.
 */
@Composable
fun SharePanelContent(
    onSelect: (HomeEvent) -> Unit,
    items: List<ExportOption>,
    onDismiss: () -> Unit,
    panelId: Int,
    enabled: Boolean,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("分享", style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
            IconButton(onClick = onDismiss) { Icon(Icons.Filled.Close, contentDescription = "关闭") }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("保留背景", style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
            Switch(
                checked = enabled,
                onCheckedChange = { withBackground ->
                    if (withBackground) {
                        onSelect(HomeEvent.ShareEvent.ToggleSaveBackground(withBackground = true))
                    } else {
                        scope.launch { sharePanelNoBackgroundContinuation(context, onSelect) }
                    }
                },
                modifier = Modifier.semantics { contentDescription = "保留背景" }
            )
        }
        Row(horizontalArrangement = Arrangement.SpaceEvenly, modifier = Modifier.fillMaxWidth()) {
            items.forEach { option ->
                ModifiedContent(option, { onSelect(HomeEvent.ShareEvent.SelectSharePlatform(option)) }, Modifier.weight(1f))()
            }
        }
    }
}

package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/** Parts of the share panel (SharePanelContent2 / SharePanelContent). */
object SharePanelComponents {
    /** The panel's width on wide screens. */
    val PanelWidth = 480.dp

    /** One export target (system share or gallery); a tap picks it. */
    @Composable
    fun SharePlatformItem(platform: ExportOption, onDismiss: () -> Unit, modifier: Modifier = Modifier) {
        Column(
            modifier = modifier.clip(RoundedCornerShape(12.dp)).clickable(onClick = onDismiss).padding(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            Icon(
                imageVector = if (platform == ExportOption.SYSTEM_SHARE) Icons.Filled.Share else Icons.Filled.Download,
                contentDescription = platform.label,
                tint = MaterialTheme.colorScheme.primary,
                modifier = Modifier.size(32.dp)
            )
            Text(text = platform.label, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurface)
        }
    }
}

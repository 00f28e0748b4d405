/*
 * Shows a dismissible card with the remote config's banner text; onDismiss only reports the close
 * tap, and the caller decides when to hide the card.
 */
package unnamed

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The settings banner of the remote config (`settingsBanner`): its text and a close button. */
@Composable
fun SettingBannerView(banner: VipRemoteConfig, onDismiss: () -> Unit, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, and full width and padding are added after it.
    Card(
        modifier = modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 12.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer)
    ) {
        // Only the start has padding, so the close button's touch area reaches the card's end
        // edge.
        Row(modifier = Modifier.padding(start = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the text all the width the button leaves, so long text wraps
            // instead of pushing the button out.
            Text(
                text = banner.content,
                modifier = Modifier.weight(1f).padding(vertical = 12.dp),
                fontSize = 14.sp,
                color = MaterialTheme.colorScheme.onSecondaryContainer
            )
            IconButton(onClick = onDismiss, content = closeIconContent)
        }
    }
}

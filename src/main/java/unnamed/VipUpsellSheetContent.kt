/*
 * Renders the upsell sheet body from the values captured at construction, and each call to invoke
 * inside a composition draws it. The filled button appears only when showSecondaryButton is true,
 * and it passes canStartTrial to onStartTask. The two text buttons always call onPrimaryClick and
 * onSecondaryClick with no arguments.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Body of the upsell sheet: a column with a title, a body, an optional filled button and two text
 * buttons.
 */
class VipUpsellSheetContent(
    @JvmField val title: String,
    @JvmField val body: String,
    @JvmField val showSecondaryButton: Boolean,
    @JvmField val onStartTask: (Boolean) -> Unit,
    @JvmField val canStartTrial: Boolean,
    @JvmField val onPrimaryClick: () -> Unit,
    @JvmField val onSecondaryClick: () -> Unit,
    @JvmField val buttonLabel: Int?,
) {
    @Composable
    operator fun invoke() {
        // Children sit inside 20 dp padding with 12 dp between neighbours, so five children give
        // four gaps and four children give three.
        Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            Text(body, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
            if (showSecondaryButton) {
                // The callback gets canStartTrial as it was when the lambda was remembered.
                val onClick = remember(canStartTrial, onStartTask) { { onStartTask(canStartTrial) } }
                // buttonLabel is used as a string resource id and must be non-null whenever
                // showSecondaryButton is true, since !! throws on null.
                Button(onClick = onClick) { Text(stringResource(buttonLabel!!)) }
            }
            // This text button carries the fixed VIP label and calls onPrimaryClick directly.
            TextButton(onClick = onPrimaryClick) { Text("开通VIP") }
            // This text button carries the fixed cancel label and calls onSecondaryClick directly.
            TextButton(onClick = onSecondaryClick) { Text("取消") }
        }
    }
}

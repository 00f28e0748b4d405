/*
 * The empty confirmButton means AlertDialog draws no button of its own; outside taps and back go
 * to onDismissRequest.
 */
package unnamed

import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable

/** An alert dialog whose content, buttons included, all sits in its title slot. */
@Composable
fun PlatformAlertDialog(onDismissRequest: () -> Unit, title: @Composable () -> Unit) {
    AlertDialog(onDismissRequest = onDismissRequest, confirmButton = {}, title = title)
}

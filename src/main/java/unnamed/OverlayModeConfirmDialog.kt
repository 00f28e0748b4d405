/*
 * Shows a modal confirmation dialog drawn as a rounded, shadowed card whose body is built by
 * OverlayModeDialogContent. A remembered Boolean state is created here and passed down with both
 * callbacks, so the content can read and change it and report through onConfirm, which takes a
 * Boolean. Back press and other dismiss requests go to onCancel, while taps outside the dialog are
 * ignored.
 */
package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun OverlayModeConfirmDialog(
    onConfirm: (Boolean) -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Survives recomposition but starts false again each time the dialog enters composition.
    val isChecked = remember { mutableStateOf(false) }

    Dialog(
        onDismissRequest = onCancel,

        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        Card(
            modifier = modifier
                .widthIn(min = 280.dp, max = 360.dp)
                .padding(horizontal = 40.dp)
                .shadow(
                    elevation = 8.dp,
                    shape = RoundedCornerShape(16.dp),
                    clip = false
                ),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surface
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 0.dp
            )
        ) {
            OverlayModeDialogContent(isChecked, onCancel, onConfirm)
        }
    }
}

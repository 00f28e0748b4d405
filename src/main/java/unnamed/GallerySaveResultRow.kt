/*
 * Draws the top bar of the save-result panel as a full-width row, 56 dp tall with 8 dp side
 * padding, holding a cancel button, a centred title and a done button. Both callbacks go straight
 * to the buttons, so the row keeps no state of its own. The button contents come from
 * GallerySaveResultComposables.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * 保存结果面板的顶部栏：两侧按钮与居中标题。
 */
@Composable
internal fun GallerySaveResultRow(onDismissClick: () -> Unit, onConfirmClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().height(56.dp)
            .padding(horizontal = 8.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextButton(onClick = onDismissClick, content = GallerySaveResultComposables.cancelButtonContent)

        // Weight 1f gives the title all the width the two buttons leave, so TextAlign.Center
        // centres the title between them; SpaceBetween then keeps the buttons pinned to the edges.
        Text(
            text = "保存结果",
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium,
            textAlign = TextAlign.Center
        )

        // Declared last, so the confirm button sits at the right edge, opposite the dismiss
        // button.
        TextButton(onClick = onConfirmClick, content = GallerySaveResultComposables.doneButtonContent)
    }
}

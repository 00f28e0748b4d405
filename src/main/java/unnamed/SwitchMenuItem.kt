/*
 * Renders a full-width settings row with a title, an optional subtitle and a trailing switch, and
 * the layout changes with whether a subtitle is given. Without a subtitle the row has a fixed 56dp
 * height and its content is centred vertically. With a subtitle the height follows the content,
 * items align to the top, and the switch is pushed down to line up with the title. The caller owns
 * the switch state: the row only shows checked and passes each toggle to onCheckedChange.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun SwitchMenuItem(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String? = null
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(
                if (subtitle != null) {
                    Modifier.padding(horizontal = 20.dp, vertical = 12.dp)
                } else {
                    Modifier
                        .height(56.dp)
                        .padding(horizontal = 20.dp)
                }
            ),
        verticalAlignment = if (subtitle != null) Alignment.Top else Alignment.CenterVertically
    ) {
        // Weight 1 gives the text column all the width the switch does not need, which keeps the
        // switch at the end even with long titles.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = title,
                fontSize = 16.sp,
                color = MaterialTheme.colorScheme.onBackground
            )
            if (subtitle != null) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = subtitle,
                    fontSize = 14.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = if (subtitle != null) Modifier.padding(top = 8.dp) else Modifier
        )
    }
}

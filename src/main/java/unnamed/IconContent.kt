/*
 * Composable adapter onto NavigationButton that renames parameters: style becomes the action and
 * label the text. The enabled flag is passed as showLabel, not as an enabled flag.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

@Composable
fun IconContent(
    style: TopBarAction,
    icon: ImageVector,
    label: String,
    enabled: Boolean,
    tint: Color,
    onClick: () -> Unit,
    modifier: Modifier
) {
    NavigationButton(
        action = style,
        icon = icon,
        text = label,
        showLabel = enabled,
        tint = tint,
        onClick = onClick,
        modifier = modifier
    )
}

/*
 * Composable that passes all its arguments unchanged to GuideCardContent, so the hint card's
 * title, message and action come entirely from that call.
 */
package unnamed

import androidx.compose.runtime.Composable

@Composable
fun HintCardContent(
    titleRes: Int,
    messageRes: Int,
    title: String?,
    message: String?,
    actionLabel: String,
    onAction: () -> Unit
) {
    GuideCardContent(
        titleRes = titleRes,
        messageRes = messageRes,
        title = title,
        message = message,
        actionLabel = actionLabel,
        onAction = onAction
    )
}

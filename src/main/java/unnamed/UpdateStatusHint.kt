/*
 * Renders a small update status hint that crossfades over 200 ms whenever updateStatus changes. A
 * Box centers the content, and inside it the when block picks a disabled text button, plain text
 * or an active text button for each state. Color carries the meaning: onSurfaceVariant for neutral
 * states, error for failure and primary for an available update. Any value the when block does not
 * match renders an empty frame.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

/**
 * Shows one hint per UpdateState3 value. onAction is wired only to the Error and Available
 * buttons. Other states ignore it.
 */
@Composable
fun UpdateStatusHint(
    updateStatus: UpdateState3,
    onAction: () -> Unit,
    modifier: Modifier = Modifier.Companion
) {
    // wrapContentHeight lets the hint measure at its own height instead of being stretched to a
    // minimum height set by the caller's modifier.
    Box(
        modifier = modifier
            .wrapContentHeight(),
        contentAlignment = Alignment.Companion.Center
    ) {
        // Crossfade keeps the outgoing content composed while it fades, so each branch must read
        // pState and not updateStatus to draw the right frame.
        androidx.compose.animation.Crossfade(
            targetState = updateStatus,
            animationSpec =
                androidx.compose.animation.core
                    .tween(
                        durationMillis =
                        200
                    ),
            label = "UpdateStatusAnimation"
        ) { pState ->
            when (pState) {
                // Checking uses a disabled button with both colors set to onSurfaceVariant, so it
                // matches the shape and padding of the other buttons while reading as plain text.
                // EmptyAction is never invoked because a disabled button ignores clicks.
                UpdateState3.Checking ->
                    androidx.compose.material3.TextButton(
                        onClick =
                        EmptyAction,
                        enabled =
                        false,
                        shape =
                        androidx.compose.material3.MaterialTheme.shapes.small,
                        colors =
                        androidx.compose.material3.ButtonDefaults
                            .textButtonColors(
                                contentColor =
                                androidx.compose.material3.MaterialTheme
                                    .colorScheme.onSurfaceVariant,
                                disabledContentColor =
                                androidx.compose.material3.MaterialTheme
                                    .colorScheme.onSurfaceVariant
                            ),
                        content = UpdateStatusHintLambdas.CheckingLambda
                    )

                // NoUpdate and Idle render identical text, so users cannot tell them apart.
                UpdateState3.NoUpdate ->
                    androidx.compose.material3.Text(
                        text = "当前为最新版",
                        color = androidx.compose.material3.MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 14.sp
                    )

                // Error draws its label in the error color, and a tap forwards to onAction
                // unchanged.
                UpdateState3.Error ->
                    androidx.compose.material3.TextButton(
                        onClick = onAction,
                        shape = androidx.compose.material3.MaterialTheme.shapes.small,
                        colors =
                            androidx.compose.material3.ButtonDefaults
                                .textButtonColors(
                                    contentColor =
                                    androidx.compose.material3.MaterialTheme.colorScheme
                                        .error
                                ),
                        content = UpdateStatusHintLambdas.CheckFailedLambda
                    )

                // Available shares the Error button's shape and layout and differs only in its
                // primary color and content.
                UpdateState3.Available ->
                    androidx.compose.material3.TextButton(
                        onClick = onAction,
                        shape = androidx.compose.material3.MaterialTheme.shapes.small,
                        colors =
                            androidx.compose.material3.ButtonDefaults
                                .textButtonColors(
                                    contentColor =
                                    androidx.compose.material3.MaterialTheme.colorScheme
                                        .primary
                                ),
                        content = UpdateStatusHintLambdas.FoundNewVersionLambda
                    )

                // Idle draws text rather than a button, so it takes no taps.
                UpdateState3.Idle ->
                    androidx.compose.material3.Text(
                        text = "当前为最新版",
                        color =
                        androidx.compose.material3.MaterialTheme.colorScheme
                            .onSurfaceVariant,
                        fontSize = 14.sp
                    )

                else -> {}
            }
        }
    }
}

/*
 * Lays out a full-screen save result view from top to bottom: an elevated header row, a divider, a
 * scrolling middle area and a pinned confirm button. The middle area animates between phase
 * contents keyed by resultPhase, then shows the message text and the feed ad section. The
 * composable holds no state of its own. Reading resultPhase.value during composition makes any
 * change to it recompose the view and start the animation.
 */
package unnamed

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Several parameters are renamed on the way down: onHeaderAction becomes the header row's confirm
 * click, title is passed as the fallback message, footer as the result and accentColor as the
 * colour of each phase content.
 */
@Composable
internal fun GallerySaveResultContent(
    onDismiss: () -> Unit,
    onHeaderAction: () -> Unit,
    message: String,
    feedState: SaveDialogAction,
    showSuccessIcon: Boolean,
    resultPhase: MutableState<Int>,
    resultItems: List<GalleryResultPhase>,
    title: String,
    footer: SaveResult,
    accentColor: Color,
    onConfirm: () -> Unit,
    confirmEnabled: Boolean,
    confirmLabel: String,
) {
    // The middle column takes weight(1f), so the header and bottom button keep their natural
    // height and only the middle shrinks. Padding comes before verticalScroll, so it stays fixed
    // while the content scrolls inside it.
    Column(modifier = Modifier.fillMaxSize()) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 3.dp,
        ) {
            GallerySaveResultRow(
                onDismissClick = onDismiss,
                onConfirmClick = onHeaderAction,
            )
        }
        // The half-alpha outline colour keeps the divider lighter than a full outline line.
        Divider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))
        // Scrollable result area between the header and the bottom button
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 20.dp, vertical = 24.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Each new phase value animates from the old phase content to the new
            // one.
            AnimatedContent(
                targetState = resultPhase.value,
                label = "GalleryResultPhase",
            ) { phase ->
                SaveResultContentLambda(
                    items = resultItems,
                    fallbackMessage = title,
                    result = footer,
                    color = accentColor,
                    phaseIndex = phase,
                )
            }
            Text(
                text = message,
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
            )
            // Arguments are positional: the feed state, then a modifier with a 12dp top gap, then
            // the success-icon flag.
            SaveDialogFeedAdSection(
                feedState,
                Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp),
                showSuccessIcon,
            )
        }
        // This column sits outside the scroll area, so the button stays visible however long the
        // results are.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Button(
                onClick = onConfirm,
                modifier = Modifier.fillMaxWidth(),
                enabled = confirmEnabled,
            ) {
                Text(confirmLabel)
            }
        }
    }
}

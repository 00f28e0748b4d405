/*
 * Draws the import and load banner as a rounded pill: a small spinner beside the message while a
 * phase is running, or the message alone otherwise. BulletStyle is the state the banner switches
 * between, and its AnimatedContentScope receiver makes ImportProgressContent the body drawn for
 * each state. Because BulletStyle is a data class, two states that differ only in timestamp count
 * as different.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** One state of the import / load progress banner (FileLoadingBannerContent). */
data class BulletStyle(val timestamp: Long, val message: String, val phase: ImportStatus?)

/** The banner's body: a spinner while a phase is running, then its message. */
val ImportProgressContent: @Composable AnimatedContentScope.(BulletStyle) -> Unit = { style ->
    Surface(shape = RoundedCornerShape(20.dp), color = MaterialTheme.colorScheme.secondaryContainer, tonalElevation = 2.dp) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null phase or LOADED shows only the text, and every other phase adds the spinner.
            if (style.phase != null && style.phase != ImportStatus.LOADED) {
                CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
            }
            Text(text = style.message, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSecondaryContainer)
        }
    }
}

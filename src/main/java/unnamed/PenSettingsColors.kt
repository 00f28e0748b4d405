/*
 * Supplies the line preview color for the pen settings, read from the current Material 3 theme's
 * onSurface. It is readable only during composition.
 */
package unnamed

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

object PenSettingsColors {

    val linePreview: Color
        @Composable
        @ReadOnlyComposable
        get() = MaterialTheme.colorScheme.onSurface
}

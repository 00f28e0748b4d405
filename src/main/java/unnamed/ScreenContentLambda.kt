/*
 * Composable callback that calls FloatingEraserSettingsPanel again with the captured state, pro
 * flag and size callback.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ScreenContentLambda(
    val state: TextSize,
    val pro: Boolean,
    val onSizeChange: () -> Unit,
    val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Ignores changedFlags and passes the captured flags, with 1 ORed in, through
        // updateChangedFlags.
        FloatingEraserSettingsPanel(
            state,
            pro,
            onSizeChange,
            composer,
            updateChangedFlags(changed or 1)
        )
    }
}

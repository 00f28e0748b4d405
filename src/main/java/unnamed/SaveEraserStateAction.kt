/*
 * Saves the eraser size level under "eraser_size" in the store's preferences, then logs the dp
 * size and the level.
 */
package unnamed

import android.util.Log
import androidx.core.content.edit

class SaveEraserStateAction(
    private val persistence: PenSettingsStore,
    private val eraserState: EraserState,
) {
    suspend operator fun invoke(): Int {
        persistence.prefs
            .edit {
                putInt("eraser_size", eraserState.size.level)
            }
        // Returns the Int that Log.d yields.
        return Log.d(
            "StatePersistence",
            "EraserState saved: size=${eraserState.size.sizeDp} " +
                "(persistValue=${eraserState.size.level})",
        )
    }
}

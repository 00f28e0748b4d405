/*
 * Stores the undo/redo button offsets as two float preferences on the IO dispatcher.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Saves the undo/redo button position as ratios.
 */
suspend fun PenSettingsStore2.saveUndoRedoPosition(offsetX: Float, offsetY: Float): Int =
    withContext(Dispatchers.IO) {
        PreferenceReader.put(appContext, "undo_redo_offset_x", offsetX)
        PreferenceReader.put(appContext, "undo_redo_offset_y", offsetY)
        // Log.d is the block's last expression, so its Int return is what the function yields.
        Log.d("StatePersistence", "Undo/Redo button position saved (ratio): offsetX=$offsetX, offsetY=$offsetY")
    }

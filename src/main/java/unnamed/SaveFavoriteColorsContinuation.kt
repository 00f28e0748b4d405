/*
 * Suspend lambda that stores the colors as an int list under "favorite_colors" and then logs them.
 * The Int it returns is Log.d's result.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.CoroutineScope

class SaveFavoriteColorsContinuation(
    val repository: PenSettingsStore2,
    val colors: List<Int>
) : suspend (CoroutineScope) -> Int {

    override suspend fun invoke(scope: CoroutineScope): Int {
        repository.penPrefs.source.saveIntList("favorite_colors", colors)
        return Log.d("PenConfigRepository", "Favorite colors saved: $colors")
    }
}

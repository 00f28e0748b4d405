/*
 * Handles only toast and log effects; check returns true for those and false for every other
 * effect.
 */
package unnamed

import android.util.Log
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 会话消息：提示（Toast）与日志。
 */
class SessionEffectHandler(private val environment: EffectEnvironment) : SuspendCondition {
    override suspend fun check(effect: EditorAction): Boolean = when (effect) {
        is EditorAction.MessageAction.ShowToast -> {
            // A toast must be shown on the main thread, so the suspend call switches there and
            // resumes after show().
            withContext(Dispatchers.Main) {
                Toast.makeText(environment.applicationContext, effect.message, Toast.LENGTH_SHORT).show()
            }
            true
        }

        is EditorAction.MessageAction.Log -> {
            // Priorities below VERBOSE, such as 0, are logged as INFO.
            Log.println(if (effect.level >= Log.VERBOSE) effect.level else Log.INFO, "DoodleHome", effect.message)
            true
        }

        else -> false
    }
}

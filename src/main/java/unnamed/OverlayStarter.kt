package unnamed

import android.app.Activity
import android.content.Intent
import androidx.core.content.ContextCompat
import com.tool.doodle.annotation.overlay.service.AnnotationOverlayService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Saves the current session, flips the app into overlay mode, then hands off to the overlay service.
 * Leaves overlay mode again if any of these steps fails.
 */
class OverlayStarter(
    val host: OverlayHost
) : ActivityHook {

    var session: ViewCallback? = null
    var activity: Activity? = null

    override fun attach(activity: Activity) {
        this.activity = activity
    }

    override fun detach() {
        activity = null
    }

    suspend fun startOverlay(): Boolean {
        val overlayModeManager = OverlayModeManager
        val context = host.context
        val result = runCatching {
            // No session or cube yields false before overlay mode is entered, so nothing is rolled
            // back.
            val cube = session?.getRouter() ?: return@runCatching false
            // Saving first means a failed save never enters overlay mode.
            cube.performImmediateSave(true)
            overlayModeManager.enterOverlayMode(context)
            // Runs on the main thread.
            withContext(Dispatchers.Main, ClearOverlayCacheJob())
            val serviceIntent = Intent(context, AnnotationOverlayService::class.java).apply {
                action = "com.tool.doodle.overlay.START"
            }
            ContextCompat.startForegroundService(context, serviceIntent)
            true
        }
        // Only a thrown exception exits overlay mode; a plain false never entered it.
        if (result.exceptionOrNull() != null) {
            overlayModeManager.exitOverlayMode(context)
        }
        return result.getOrDefault(false)
    }
}

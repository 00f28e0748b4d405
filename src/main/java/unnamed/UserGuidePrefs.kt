/*
 * Keeps one boolean flag in private shared preferences. It reads false until markSeen sets it
 * true, and nothing here sets it back to false.
 */
package unnamed

import android.content.Context
import com.tool.baselib.BaseApplication

/** Whether the user has opened the user guide; until then the settings entry carries a "new" badge. */
object UserGuidePrefs {
    private const val SP_NAME = "user_guide_prefs"
    private const val KEY_SEEN = "user_guide_seen"

    /**
     * A getter, so the preferences are fetched through the application instance on every call.
     */
    private val prefs get() = BaseApplication.instance.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    fun isSeen(): Boolean = prefs.getBoolean(KEY_SEEN, false)

    fun markSeen() {
        prefs.edit().putBoolean(KEY_SEEN, true).apply()
    }
}

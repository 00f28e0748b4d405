/*
 * Records which banner versions the user dismissed, as a string set in private SharedPreferences.
 * init must run first: before that, lookups return false and dismissals are dropped. Both methods
 * lock on the object, so one read-modify-write of the set cannot interleave with another.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

object BannerStorage {
    private const val SP_NAME = "banner_storage"
    private const val KEY_DISMISSED_VERSIONS = "dismissed_versions"
    private const val TAG = "BannerStorage"

    private var sharedPreferences: SharedPreferences? = null

    @JvmStatic
    fun init(context: Context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        }
    }

    fun isVersionDismissed(version: String): Boolean = synchronized(this) {
        val dismissedVersions = sharedPreferences?.getStringSet(KEY_DISMISSED_VERSIONS, setOf<String>()) ?: setOf<String>()
        val isDismissed = dismissedVersions.contains(version)
        isDismissed
    }

    fun dismissVersion(version: String) = synchronized(this) {
        // An empty version is never stored.
        if (version.isEmpty()) return@synchronized

        val dismissedVersions = sharedPreferences?.getStringSet(KEY_DISMISSED_VERSIONS, setOf<String>()) ?: setOf<String>()
        // The set from getStringSet must not be modified in place, so a copy is written back.
        val newDismissedVersions = dismissedVersions.toMutableSet()
        newDismissedVersions.add(version)

        sharedPreferences?.edit()?.putStringSet(KEY_DISMISSED_VERSIONS, newDismissedVersions)?.apply()

    }


}

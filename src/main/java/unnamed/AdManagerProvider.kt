/*
 * Lazily builds one VipDurationManager on the application-context store and returns that same
 * instance on every call.
 */
package unnamed

import android.content.Context

import com.tool.doodle.presentation.ad.core.storage.AdStateStoreProvider

/**
 * Factory for the app-level [VipDurationManager].
 */
object AdManagerProvider {
    @Volatile
    private var instance: VipDurationManager? = null

    fun getInstance(context: Context): VipDurationManager =
        instance ?: synchronized(this) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building a manager.
            instance ?: VipDurationManager(AdStateStoreProvider.get(context.applicationContext)).also {
                instance = it
            }
        }
}

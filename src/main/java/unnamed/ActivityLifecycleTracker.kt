/*
 * Singleton lifecycle callback that counts started activities to detect returns from the
 * background; only onActivityStarted and onActivityStopped change any state, and the other
 * callbacks do nothing.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

object ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities started but not yet stopped; zero means none is visible.
     */
    @JvmField
    @Volatile
    var startedCount: Int = 0

    @JvmField
    @Volatile
    var isFirstActivity: Boolean = true

    @JvmField
    @Volatile
    var isInForeground: Boolean = false

    @JvmField
    @Volatile
    var wasInBackground: Boolean = false

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        // A start with no started activity, after the first one, is a return from the background.
        if (this.startedCount == 0 && !this.isFirstActivity) {
            this.wasInBackground = true
        }
        this.startedCount++
        this.isFirstActivity = false
    }

    override fun onActivityStopped(activity: Activity) {
        // The count is clamped at zero below, so an extra stop cannot leave it negative and keep a
        // later start from counting as a return from the background.
        this.startedCount--
        if (this.startedCount < 0) {
            this.startedCount = 0
        }
    }
}

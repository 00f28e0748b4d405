/*
 * Lazily builds the single TaskManager and reads the first-watch reward settings from preferences.
 * get builds the manager on its first call from application-scoped dependencies, so any Context
 * may be passed. FirstWatchRequestFactory.create reads its three keys again on every call and
 * caches nothing.
 */
package unnamed

import android.content.Context
import com.tool.doodle.presentation.ad.core.storage.AdStateStoreProvider

/** The app's one TaskManager, over the one ad-state store and VipDurationManager. */
object TaskManagerHolder {
    @Volatile
    private var instance: TaskManager? = null

    /**
     * Double-checked locking: once instance is set, the volatile read returns it without taking
     * the lock. The second check inside synchronized stops two threads that both saw null from
     * each building a TaskManager.
     */
    fun get(context: Context): TaskManager = instance ?: synchronized(this) {
        instance ?: TaskManager(
            AdStateStoreProvider.get(context.applicationContext),
            AdManagerProvider.getInstance(context),
            ActivityHolder(context.applicationContext)
        ).also { instance = it }
    }
}

/** The first-watch reward as the remote config set it: hours granted and cooldown in days. */
data class FirstWatchRequest(val rewardHours: Int, val cooldownDays: Int, val enabled: Boolean)

/** Reads the first-watch reward settings that TaskCenterConfigApplier stored. */
object FirstWatchRequestFactory {
    /**
     * A stored value that is missing or of the wrong type falls back to 0 hours, 0 days and
     * disabled, so with nothing stored the reward is off.
     */
    fun create(context: Context): FirstWatchRequest = FirstWatchRequest(
        rewardHours = PreferenceReader[context, "task_center_first_reward_hours", 0] as? Int ?: 0,
        cooldownDays = PreferenceReader[context, "task_center_first_reward_cooldown_days", 0] as? Int ?: 0,
        enabled = PreferenceReader[context, "task_center_first_reward_enabled", false] as? Boolean ?: false
    )
}

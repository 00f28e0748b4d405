package unnamed

import android.content.Context

/** The upsell sheet's task button: opens the task center, on the first-watch reward while a first trial can be started. */
object TaskAdManager {
    fun handleTaskClick(context: Context, focusFirstReward: Boolean) {
        TaskManager.openTaskCenter(context = context, focusFirstReward = focusFirstReward)
    }
}

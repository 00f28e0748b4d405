package unnamed

import org.json.JSONArray

/** Daily tasks from the remote config, with the config version they came with. */
data class DailyTaskConfig(val version: String, val tasks: List<Task>)

/**
 * The last parsed remote daily-task JSON. Format: [{id, title, description, requiredProgress,
 * reward: {type: "duration", hours} | {type: "count", featureId, amount}}].
 */
object DailyTaskCache {
    @Volatile
    var cachedJson: String? = null

    @Volatile
    var cachedTasks: List<Task>? = null

    fun parseTasks(json: String): List<Task> {
        val array = JSONArray(json.trim())
        return (0 until array.length()).map { i ->
            val item = array.getJSONObject(i)
            val reward = item.getJSONObject("reward")
            Task(
                id = item.getString("id"),
                title = item.getString("title"),
                description = item.optString("description", ""),
                requiredProgress = item.getInt("requiredProgress"),
                reward = if (reward.getString("type") == "count") {
                    TaskReward.Count(reward.getString("featureId"), reward.getInt("amount"))
                } else {
                    TaskReward.Duration(reward.getInt("hours"))
                }
            )
        }
    }
}

object TaskCenterCache {
    /** Forgets the parsed daily tasks, so the next read parses the stored JSON again. */
    fun clearDailyTasksCaches() {
        DailyTaskCache.cachedJson = null
        DailyTaskCache.cachedTasks = null
    }
}

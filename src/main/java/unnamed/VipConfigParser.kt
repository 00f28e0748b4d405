/*
 * Turns a remote JSON object into a TaskCenterRemoteConfig, filling defaults for missing fields
 * and returning null only when the input itself is null. The task list and the growth reward curve
 * are kept as raw JSON strings and are not parsed here. The first-watch reward is kept only when
 * it is fully valid.
 */
package unnamed

import org.json.JSONObject

class VipConfigParser(private val isDebugLoggingEnabled: Boolean) {

    private val loggerTag: String = "VipConfigManager"

    fun parse(json: JSONObject?): TaskCenterRemoteConfig? {
        if (json == null) return null

        val enabled = json.optBoolean("enabled", true)
        val version = json.optString("version", "1.0.0")
        val bottomBannerEnabled = json.optBoolean("bottomBannerEnabled", true)
        val tasksArray = json.optJSONArray("tasks")
        // Null when "tasks" is absent or is not an array, while hasTasksField is still true for a
        // non-array value, so the two can disagree.
        val remoteTaskSource = tasksArray?.toString()
        val hasTasksField = json.has("tasks")

        val growthTaskJson = json.optJSONObject("growthTask")
        val growthTaskConfig = growthTaskJson?.let { growthJsonValue ->
            val growthEnabled = growthJsonValue.optBoolean("enabled", false)
            val rawMaxReward = growthJsonValue.optInt("maxRewardHours", 0)
            // Zero or negative means no cap: both 0 and -3 become null.
            val maxRewardHours = if (rawMaxReward <= 0) null else rawMaxReward
            val growthCurveJson = growthJsonValue.optJSONObject("rewardCurve")
            GrowthTaskRemoteConfig(
                enabled = growthEnabled,
                maxRewardHours = maxRewardHours,
                rewardCurveJson = growthCurveJson?.toString()
            )
        }

        val firstWatchJson = json.optJSONObject("firstWatchReward")
        val firstWatchConfig = if (firstWatchJson != null) {
            val featureEnabled = firstWatchJson.optBoolean("enabled", false)
            val rewardJson = firstWatchJson.optJSONObject("reward")
            // A missing reward object or type fails the check below, and lowercasing makes
            // "Duration" match as well.
            val rewardType = rewardJson?.optString("type").orEmpty().lowercase()
            val rewardHours = rewardJson?.optInt("hours", 0) ?: 0
            // Negative cooldowns are clamped to 0.
            val cooldownDays = firstWatchJson.optInt("cooldownDays", 0).let { if (it < 0) 0 else it }
            // All three conditions must hold, so enabled true with type duration and hours 0 still
            // drops the whole first-watch config.
            if (featureEnabled && rewardType == "duration" && rewardHours > 0) {
                FirstWatchRewardRemoteConfig(
                    rewardHours = rewardHours,
                    cooldownDays = cooldownDays
                )
            } else {
                null
            }
        } else {
            null
        }

        if (isDebugLoggingEnabled) {
            json.optJSONArray("tasks")?.let { array ->
                array.length()
            }
        }

        return TaskCenterRemoteConfig(
            enabled = enabled,
            version = version,
            bottomBannerEnabled = bottomBannerEnabled,
            tasksJson = remoteTaskSource,
            hasDailyTasksConfig = hasTasksField,
            growthTask = growthTaskConfig,
            firstWatchReward = firstWatchConfig
        )
    }
}

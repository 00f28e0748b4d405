/*
 * Measures how long the device has spent offline, keeping all state in a private SharedPreferences
 * file so it survives process restarts. updateOfflineState is driven by connectivity changes.
 * Going offline stores an elapsedRealtime start, and coming back online adds that span to an
 * accumulated total. Going offline after staying online long enough resets the total.
 * getTotalOfflineDuration reports the total plus any running span. elapsedRealtime restarts at
 * boot, so detectReboot compares estimated boot times, and after a reboot any span started before
 * it is discarded rather than measured.
 */
package unnamed

import android.content.Context
import android.os.SystemClock
import androidx.core.content.edit
import kotlin.math.abs

class OfflineDurationTracker(context: Context) {
    companion object {
        @Volatile
        private var instance: OfflineDurationTracker? = null

        /**
         * elapsedRealtime value at which the current offline span began. It is only comparable
         * with readings taken in the same boot.
         */
        private const val KEY_OFFLINE_START_ELAPSED = "offline_start_elapsed"
        /**
         * Wall-clock start of the current offline span. It is written with the elapsed start and
         * removed on reconnect.
         */
        private const val KEY_OFFLINE_START_TIME = "offline_start_time"
        /**
         * Sum of completed offline spans in milliseconds. It only grows when going online and is
         * reset to 0 by the online-threshold rule.
         */
        private const val KEY_ACCUMULATED_OFFLINE_DURATION = "accumulated_offline_duration"
        private const val KEY_IS_CURRENTLY_OFFLINE = "is_currently_offline"
        private const val KEY_LAST_ONLINE_TIME = "last_online_time"

        /**
         * elapsedRealtime when the device came online. It is present only while an online span is
         * being timed and is removed on every switch to offline.
         */
        private const val KEY_ONLINE_START_ELAPSED = "online_start_elapsed"
        /**
         * Estimated wall-clock boot time, computed as currentTimeMillis minus elapsedRealtime.
         */
        private const val KEY_LAST_BOOT_TIME = "last_boot_time_estimate"
        private const val KEY_LAST_CHECK_ELAPSED_TIME = "last_check_elapsed"

        /**
         * 24 * 60 * 60 * 1000 = 86,400,000 ms.
         */
        private const val THRESHOLD_1_DAY = 24 * 60 * 60 * 1000L
        /**
         * 259,200,000 ms.
         */
        private const val THRESHOLD_3_DAYS = 3 * 24 * 60 * 60 * 1000L

        /**
         * 300,000 ms, which is 5 minutes. This is the online time needed to reset the total when
         * it is under one day.
         */
        private const val INTERVAL_DEFAULT = 300000L

        /**
         * 600,000 ms, which is 10 minutes. This applies to totals of at least one day but under
         * three.
         */
        private const val INTERVAL_1_DAY = 600000L

        /**
         * 1,200,000 ms, which is 20 minutes. This applies to totals of three days or more.
         */
        private const val INTERVAL_3_DAYS = 1200000L

        /**
         * Stores the application context, so the singleton never keeps the caller's Context alive.
         */
        fun getInstance(context: Context): OfflineDurationTracker {
            return instance ?: synchronized(this) {
                instance ?: OfflineDurationTracker(context.applicationContext).also {
                    instance = it
                }
            }
        }

        fun formatDuration(ms: Long) {
            val hours = ms / (1000 * 60 * 60)
            val minutes = (ms % (1000 * 60 * 60)) / (1000 * 60)
            if (hours >= 24) {
                val days = hours / 24
                val remainingHours = hours % 24
            }
        }
    }

    /**
     * Guards updateOfflineState. detectReboot and getTotalOfflineDuration run without it.
     */
    val lock = Any()

    val prefs = context.getSharedPreferences("offline_duration_tracker", Context.MODE_PRIVATE)

    /**
     * 通过估算的开机时间变化判断设备是否重启过
     */
    fun detectReboot(): Boolean {

        // The boot estimate stays near constant within one boot. For example, a wall clock of
        // 1,000,000 with 400,000 elapsed gives 600,000.
        val currentSystemTime = System.currentTimeMillis()
        val currentElapsedTime = SystemClock.elapsedRealtime()
        val estimatedCurrentBootTime = currentSystemTime - currentElapsedTime

        val lastBootTime = prefs.getLong(KEY_LAST_BOOT_TIME, 0L)

        // The first ever call only records the estimate and reports no reboot.
        if (lastBootTime == 0L) {
            prefs.edit {
                putLong(KEY_LAST_BOOT_TIME, estimatedCurrentBootTime)
            }
            return false
        }

        val bootTimeDiff = abs(estimatedCurrentBootTime - lastBootTime)
        // A difference over 60,000 ms counts as a reboot. Smaller drift is tolerated, but a manual
        // wall-clock change of more than a minute is reported the same way.
        val isReboot = bootTimeDiff > 60000

        // The stored estimate is replaced on a reboot, so the same reboot is reported only once.
        if (isReboot) {
            formatDuration(bootTimeDiff)

            prefs.edit {
                putLong(KEY_LAST_BOOT_TIME, estimatedCurrentBootTime)
            }
        }

        return isReboot
    }


    /**
     * 获取当前的累计离线总时长
     * 如果当前处于离线状态，会计算离线时长并加上累计时长
     * 检测到重启时只返回已累计的时长
     * @return 累计离线总时长（毫秒）
     */
    fun getTotalOfflineDuration(): Long {
        val accumulatedDuration = prefs.getLong(KEY_ACCUMULATED_OFFLINE_DURATION, 0L)
        val isCurrentlyOffline = prefs.getBoolean(KEY_IS_CURRENTLY_OFFLINE, false)
        val currentElapsedTime = SystemClock.elapsedRealtime()

        // When online, the stored total is returned unchanged.
        if (isCurrentlyOffline) {
            val offlineStartElapsedTime = prefs.getLong(KEY_OFFLINE_START_ELAPSED, 0L)

            // This call consumes the reboot signal. If it runs first after a boot, a later
            // updateOfflineState sees no reboot.
            val rebootDetected = detectReboot()
            if (rebootDetected) {
                // Restarts the running span at the current elapsed time, so time from before the
                // reboot is never counted and later reads measure from now.
                prefs.edit {
                    putLong(KEY_OFFLINE_START_ELAPSED, currentElapsedTime)
                }
                formatDuration(accumulatedDuration)

                return accumulatedDuration
            }

            // A missing start, stored as 0, adds nothing.
            val currentOfflineDuration = if (offlineStartElapsedTime > 0L) {
                currentElapsedTime - offlineStartElapsedTime
            } else {
                0L
            }

            // For example, a total of 600,000 with a start of 1,000,000 and now at 1,300,000
            // returns 900,000.
            return accumulatedDuration + currentOfflineDuration
        } else {
            return accumulatedDuration
        }
    }

    /**
     * 更新离线状态
     * 当检测到断网时调用，记录离线开始时间
     * 当检测到恢复联网时调用，计算离线时长并累加到总时长
     * 断网时若此前联网时长达到阈值，累计离线时长清0
     * @param isOffline true表示断网，false表示恢复联网
     */
    fun updateOfflineState(isOffline: Boolean) {
        synchronized(lock) {
            val currentSystemTime = System.currentTimeMillis()
            val currentElapsedTime = SystemClock.elapsedRealtime()

            // 检测设备重启
            val rebootDetected = detectReboot()

            val wasOffline = prefs.getBoolean(KEY_IS_CURRENTLY_OFFLINE, false)

            // Only the online-to-offline transition acts. Repeated offline calls just refresh the
            // boot estimate at the end.
            if (isOffline) {
                if (!wasOffline) {
                    // After a reboot the online span cannot be measured, so the reset check is
                    // skipped and the accumulated total is kept.
                    if (rebootDetected) {
                        val previousAccumulated = prefs.getLong(KEY_ACCUMULATED_OFFLINE_DURATION, 0L)
                        formatDuration(previousAccumulated)

                        prefs.edit {
                            putLong(KEY_OFFLINE_START_ELAPSED, currentElapsedTime)
                            putLong(KEY_OFFLINE_START_TIME, currentSystemTime)
                            putBoolean(KEY_IS_CURRENTLY_OFFLINE, true)
                            remove(KEY_ONLINE_START_ELAPSED)
                            putLong(KEY_LAST_CHECK_ELAPSED_TIME, currentElapsedTime)
                        }
                        saveBootTimeEstimate()
                        // This early return skips the final saveBootTimeEstimate, so it calls it
                        // itself here.
                        return
                    } else {
                        val onlineStartTime = prefs.getLong(KEY_ONLINE_START_ELAPSED, 0L)

                        if (onlineStartTime > 0L) {
                            // 只有在联网状态下才检查时间跨度
                            val onlineDuration = currentElapsedTime - onlineStartTime
                            val previousAccumulated = prefs.getLong(KEY_ACCUMULATED_OFFLINE_DURATION, 0L)

                            // 根据之前的累计离线时长确定联网时长阈值
                            // >=3天：20分钟；>=1天<3天：10分钟；<1天：5分钟
                            val thresholdDuration = when {
                                previousAccumulated >= THRESHOLD_3_DAYS -> INTERVAL_3_DAYS  // >=3天：20分钟
                                previousAccumulated >= THRESHOLD_1_DAY -> INTERVAL_1_DAY  // >=1天<3天：10分钟
                                else -> INTERVAL_DEFAULT  // <1天：5分钟
                            }

                            val shouldClear = onlineDuration >= thresholdDuration

                            if (shouldClear) {
                                // The total is reset and a new offline span starts in the same
                                // edit.
                                prefs.edit {
                                    putLong(KEY_ACCUMULATED_OFFLINE_DURATION, 0L)
                                    putLong(KEY_OFFLINE_START_ELAPSED, currentElapsedTime)
                                    putLong(KEY_OFFLINE_START_TIME, currentSystemTime)
                                    putBoolean(KEY_IS_CURRENTLY_OFFLINE, true)
                                    remove(KEY_ONLINE_START_ELAPSED)
                                    putLong(KEY_LAST_CHECK_ELAPSED_TIME, currentElapsedTime)
                                }

                                formatDuration(onlineDuration)
                                formatDuration(thresholdDuration)
                            } else {
                                prefs.edit {
                                    putLong(KEY_OFFLINE_START_ELAPSED, currentElapsedTime)
                                    putLong(KEY_OFFLINE_START_TIME, currentSystemTime)
                                    putBoolean(KEY_IS_CURRENTLY_OFFLINE, true)
                                    remove(KEY_ONLINE_START_ELAPSED)
                                    putLong(KEY_LAST_CHECK_ELAPSED_TIME, currentElapsedTime)
                                }

                                // 联网时长未超过阈值，累计离线时长不清0
                                formatDuration(onlineDuration)
                                formatDuration(thresholdDuration)
                                formatDuration(previousAccumulated)
                            }
                        } else {
                            // 首次检测到离线，直接记录离线开始时间
                            prefs.edit {
                                // KEY_ONLINE_START_ELAPSED is already absent here, so nothing
                                // needs removing.
                                putLong(KEY_OFFLINE_START_ELAPSED, currentElapsedTime)
                                putLong(KEY_OFFLINE_START_TIME, currentSystemTime)
                                putBoolean(KEY_IS_CURRENTLY_OFFLINE, true)
                                putLong(KEY_LAST_CHECK_ELAPSED_TIME, currentElapsedTime)
                            }
                        }
                    }
                }
            } else {
                // 恢复联网
                if (wasOffline) {
                    val offlineStartTime = prefs.getLong(KEY_OFFLINE_START_ELAPSED, 0L)

                    // The offline span started in an earlier boot, so it is dropped. The total is
                    // kept and online timing starts now.
                    if (rebootDetected) {
                        val previousAccumulated = prefs.getLong(KEY_ACCUMULATED_OFFLINE_DURATION, 0L)
                        formatDuration(previousAccumulated)

                        prefs.edit {
                            putLong(KEY_ONLINE_START_ELAPSED, currentElapsedTime)
                            putLong(KEY_LAST_ONLINE_TIME, currentSystemTime)
                            putBoolean(KEY_IS_CURRENTLY_OFFLINE, false)
                            remove(KEY_OFFLINE_START_ELAPSED)
                            remove(KEY_OFFLINE_START_TIME)
                            putLong(KEY_LAST_CHECK_ELAPSED_TIME, currentElapsedTime)
                        }

                        saveBootTimeEstimate()
                        return
                    }

                    if (offlineStartTime > 0L) {
                        val offlineDuration = currentElapsedTime - offlineStartTime

                        val previousAccumulated = prefs.getLong(KEY_ACCUMULATED_OFFLINE_DURATION, 0L)

                        // For example, a previous total of 86,400,000 plus a 10,800,000 span (3 h)
                        // gives 97,200,000.
                        val newAccumulated = previousAccumulated + offlineDuration

                        // Adding the span and removing the offline start in one edit keeps the
                        // span from being counted twice.
                        prefs.edit {
                            putLong(KEY_ACCUMULATED_OFFLINE_DURATION, newAccumulated)
                            putLong(KEY_ONLINE_START_ELAPSED, currentElapsedTime)
                            putLong(KEY_LAST_ONLINE_TIME, currentSystemTime)
                            putBoolean(KEY_IS_CURRENTLY_OFFLINE, false)
                            remove(KEY_OFFLINE_START_ELAPSED)
                            remove(KEY_OFFLINE_START_TIME)
                            putLong(KEY_LAST_CHECK_ELAPSED_TIME, currentElapsedTime)
                        }

                        val threshold = when {
                            newAccumulated >= THRESHOLD_3_DAYS -> INTERVAL_3_DAYS
                            newAccumulated >= THRESHOLD_1_DAY -> INTERVAL_1_DAY
                            else -> INTERVAL_DEFAULT
                        }

                        formatDuration(offlineDuration)
                        formatDuration(newAccumulated)
                        formatDuration(threshold)
                    }
                } else if (rebootDetected || !prefs.contains(KEY_ONLINE_START_ELAPSED)) {
                    prefs.edit {
                        putLong(KEY_ONLINE_START_ELAPSED, currentElapsedTime)
                        putLong(KEY_LAST_CHECK_ELAPSED_TIME, currentElapsedTime)
                    }
                }
            }

            // Refreshes the boot baseline on every update, so later reboot checks compare against
            // a recent estimate.
            saveBootTimeEstimate()
        }
    }

    // 保存启动时间估算值
    fun saveBootTimeEstimate() {
        // Uses the same formula as detectReboot, so the two estimates stay comparable.
        val currentSystemTime = System.currentTimeMillis()
        val currentElapsedTime = SystemClock.elapsedRealtime()
        prefs.edit {
            putLong(KEY_LAST_BOOT_TIME, currentSystemTime - currentElapsedTime)
        }
    }
}

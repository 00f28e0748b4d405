/*
 * Decides whether the save-dialog ad may show and records each showing in a DataStore, capping
 * showings per day and enforcing a cooldown between them. shouldShow reads a snapshot of four
 * stored values and checks them against the config; recordShown rewrites those same values under a
 * mutex. Both methods resolve the config through withFallback on every call, so when it is
 * disabled shouldShow returns false and recordShown writes nothing.
 */
package unnamed

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import unnamed.DayPreferenceKeys.DAY_KEY
import unnamed.LastShownPrefs.LAST_SHOWN_AT_KEY
import unnamed.ShownCountKeys.shownCountKey as SHOWN_COUNT_KEY

class SaveDialogAdFrequencyManager(
    context: Context,
    private val configProvider: () -> SaveDialogAdFrequencyConfig = {
        SaveAdFrequencyProvider()
    }
) {
    private val dataStore = context.applicationContext.saveDialogAdFrequencyStore
    private val mutex = Mutex()

    suspend fun shouldShow(nowMillis: Long): Boolean {
        val config = SaveDialogAdFrequencyConfig.withFallback(configProvider())
        if (!config.enabled) return false

        val snapshot = dataStore.data.first().readSnapshot()
        val today = formatDay(nowMillis, config.localMidnightReset)

        // The first-show guarantee comes before the day, count and cooldown checks, so a store
        // with nothing recorded yet returns true.
        if (config.firstShowGuaranteed && !snapshot.hasShownOnce) {
            return true
        }

        // A stored day other than today allows a show without the count or cooldown check; the
        // next recordShown restarts the count.
        if (snapshot.day != today) return true
        if (snapshot.shownCount >= config.maxPerDay) return false

        // This is the time elapsed since the last showing: shown at 1,000 and now 61,000 with a
        // 60,000 ms cooldown gives 60,000, which allows a show.
        val cooldownRemaining = nowMillis - snapshot.lastShownAt
        return cooldownRemaining >= config.cooldownMillis
    }

    suspend fun recordShown(nowMillis: Long) {
        val config = SaveDialogAdFrequencyConfig.withFallback(configProvider())
        if (!config.enabled) return

        // The lock serializes this instance's read-modify-write, so concurrent recordShown calls
        // each add one to the count.
        mutex.withLock {
            dataStore.edit { prefs ->
                val snapshot = prefs.readSnapshot()
                val today = formatDay(nowMillis, config.localMidnightReset)
                // If the stored day is yesterday with a count of 3, today's call stores 1; a
                // second call on the same day stores 2.
                val newShownCount = if (snapshot.day == today) {
                    snapshot.shownCount + 1
                } else {
                    1
                }

                prefs[SHOWN_COUNT_KEY] = newShownCount
                prefs[DAY_KEY] = today
                prefs[LAST_SHOWN_AT_KEY] = nowMillis
                prefs[HAS_SHOWN_ONCE_KEY] = true
            }
        }
    }

    // Missing keys read as zero count, zero time and false, so an empty store reads as never
    // shown.
    private fun Preferences.readSnapshot(): FrequencySnapshot {
        val day = this[DAY_KEY].orEmpty()
        val shownCount = this[SHOWN_COUNT_KEY] ?: 0
        val lastShownAt = this[LAST_SHOWN_AT_KEY] ?: 0L
        val hasShownOnce = this[HAS_SHOWN_ONCE_KEY] ?: false
        return FrequencySnapshot(
            day = day,
            shownCount = shownCount,
            lastShownAt = lastShownAt,
            hasShownOnce = hasShownOnce
        )
    }

    private data class FrequencySnapshot(
        val day: String,
        val shownCount: Int,
        val lastShownAt: Long,
        val hasShownOnce: Boolean
    )

    companion object {
        private val HAS_SHOWN_ONCE_KEY = booleanPreferencesKey("has_shown_once")

        /**
         * Builds the yyyyMMdd day key in the device zone or in UTC, so the day rolls over at that
         * zone's midnight; a new formatter per call avoids sharing SimpleDateFormat, which is not
         * thread-safe.
         */
        private fun formatDay(nowMillis: Long, useLocalMidnight: Boolean): String {
            val formatter = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            formatter.timeZone = if (useLocalMidnight) {
                TimeZone.getDefault()
            } else {
                TimeZone.getTimeZone("UTC")
            }
            return formatter.format(Date(nowMillis))
        }
    }
}

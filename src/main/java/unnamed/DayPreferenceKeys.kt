/*
 * Provides one typed DataStore key for reading and writing a string preference.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * 日期数据存储键
 */
object DayPreferenceKeys {
    val DAY_KEY: Preferences.Key<String> = stringPreferencesKey("day")
}

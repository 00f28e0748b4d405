/*
 * Holds the DataStore preferences key under which a Long named last_shown_at is stored.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey

object LastShownPrefs {
    val LAST_SHOWN_AT_KEY: Preferences.Key<Long> = longPreferencesKey("last_shown_at")
}

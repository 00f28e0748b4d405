/*
 * Holds the DataStore preferences key for an integer stored under shown_count.
 */
package unnamed

object ShownCountKeys {
    val shownCountKey = androidx.datastore.preferences.core.intPreferencesKey("shown_count")
}

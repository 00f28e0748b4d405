/*
 * Each call opens the private preferences file and picks the typed getter or putter with a when on
 * the value's runtime type.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one preferences helper over the "doodle_sp" SharedPreferences file. A value is read by the
 * type of its default (Boolean, Int, Long, Float, String, Set of String) and written by its own type.
 */
object PreferenceReader {

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("doodle_sp", Context.MODE_PRIVATE)

    /**
     * The default fixes the type that is read: 0 reads an Int and 0L reads a Long. A stored value
     * of another type makes the getter throw ClassCastException, and a null default reads a
     * String.
     */
    @JvmStatic
    operator fun get(context: Context, key: String, defaultValue: Any?): Any? {
        val sp = prefs(context)
        @Suppress("UNCHECKED_CAST")
        return when (defaultValue) {
            is Boolean -> sp.getBoolean(key, defaultValue)
            is Int -> sp.getInt(key, defaultValue)
            is Long -> sp.getLong(key, defaultValue)
            is Float -> sp.getFloat(key, defaultValue)
            is Set<*> -> sp.getStringSet(key, defaultValue as Set<String>)
            else -> sp.getString(key, defaultValue as String?)
        }
    }

    @JvmStatic
    fun put(context: Context, key: String, value: Any?) {
        // Types outside the list, such as Double, are stored as their toString text and can then
        // be read back only with a String default.
        val editor = prefs(context).edit()
        @Suppress("UNCHECKED_CAST")
        when (value) {
            // A null value deletes the key instead of storing null.
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Set<*> -> editor.putStringSet(key, value as Set<String>)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    @JvmStatic
    fun remove(context: Context, key: String) {
        prefs(context).edit().remove(key).apply()
    }
}


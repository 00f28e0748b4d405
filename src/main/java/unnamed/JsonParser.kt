/*
 * Each instance owns its own Gson, so unlike JsonHelper nothing is shared.
 */
package unnamed

import com.google.gson.Gson

/** The app's JSON reader/writer (Gson); fromJson takes the type first. */
class JsonParser {
    private val gson = Gson()

    /**
     * Malformed text throws instead of returning null.
     */
    fun <T> fromJson(type: Class<T>, json: String): T? = gson.fromJson(json, type)

    fun toJson(value: Any): String = gson.toJson(value)
}

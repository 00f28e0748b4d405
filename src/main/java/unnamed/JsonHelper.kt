/*
 * One shared instance, created together with its class.
 */
package unnamed

import com.google.gson.Gson

/** The app's one JSON helper over a shared Gson; fromJson takes the class first. */
class JsonHelper private constructor() {
    val gson: Gson = Gson()

    /**
     * Gson gives null for a null json, and malformed text throws JsonSyntaxException.
     */
    fun <T> fromJson(type: Class<T>, json: String?): T = gson.fromJson(json, type)

    fun toJson(value: Any?): String = gson.toJson(value)

    companion object {
        private val instance = JsonHelper()

        @JvmStatic
        fun getInstance(): JsonHelper = instance
    }
}

/*
 * Base writer that passes each key and value to PreferenceReader.put with its stored Context. Any
 * exception from that call is silently dropped.
 */
package unnamed

import android.content.Context

/**
 * 基础 Preference 写入器
 */
abstract class ContextPreferenceWriter(val context: Context) {

    fun <T : Any?> saveValue(key: String, value: T) {
        value.toString()
        if (value != null) {
            value::class.simpleName
        }

        try {
            PreferenceReader.put(context, key, value)
        } catch (e: Exception) {
        }
    }

}

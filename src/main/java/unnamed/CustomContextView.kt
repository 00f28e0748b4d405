package unnamed

import android.content.Context

/**
 * The landscape-lock switch (`landscape_locked`), written through ContextPreferenceWriter.
 */
class CustomContextView(context: Context) : ContextPreferenceWriter(context) {

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = PreferenceReader.get(context, key, defaultValue) as Boolean
}

/*
 * Reads the clear-screen confirm-dialog preference, defaulting to true.
 */
package unnamed

import android.content.Context

class ClearScreenSettings(context: Context) : ContextPreferenceWriter(context) {

    fun isShowConfirmDialog(): Boolean {
        // Any exception, including a failed Boolean cast, also yields true.
        return try {
            PreferenceReader.get(context, "clear_screen_show_confirm_dialog", true) as Boolean
        } catch (e: Exception) {
            true
        }
    }
}

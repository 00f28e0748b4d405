/*
 * Saves the tab's enum name under "color_picker_tab" asynchronously, then logs it and returns
 * Log.d's result.
 */
package unnamed

import android.util.Log

suspend fun PenSettingsStore2.save(tab: ColorPickerTab): Int {
    prefs.edit().putString("color_picker_tab", tab.name).apply()
    return Log.d("PenConfigRepository", "Color picker tab saved: $tab")
}

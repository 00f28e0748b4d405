/*
 * Stores the scale control panel visibility flag in preferences, logs it, and returns Log.d's
 * result.
 */
package unnamed

import android.util.Log

fun PenSettingsStore2.saveScaleControlPanelVisible(visible: Boolean): Int {
    PreferenceReader.put(appContext, "scale_control_panel_visible", visible)
    return Log.d("StatePersistence", "Scale control panel visibility saved: visible=$visible")
}

/*
 * Reads the scale control panel switch, and a switch that was never stored counts as hidden.
 */
package unnamed

import android.content.Context

/** The scale control panel switch (`scale_control_panel_visible`, read by the board through PenSettingsStore2). */
class NetworkClient(context: Context) : ContextPreferenceWriter(context) {

    fun isVisible(): Boolean = PreferenceReader.get(context, "scale_control_panel_visible", false) as Boolean
}

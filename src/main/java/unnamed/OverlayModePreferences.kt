package unnamed

import android.content.Context

/** Whether entering the annotation overlay asks for confirmation first (`overlay_mode_show_confirm_dialog`). */
class OverlayModePreferences(context: Context) : ContextPreferenceWriter(context) {

    /**
     * Defaults to true, so the confirmation shows until the user turns it off.
     */
    fun isShowConfirmDialog(): Boolean = PreferenceReader.get(context, "overlay_mode_show_confirm_dialog", true) as Boolean
}

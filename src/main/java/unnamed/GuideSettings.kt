/*
 * Reads the two auto-hide preferences, each with its own default.
 */
package unnamed

import android.content.Context

/** Toolbar auto-hide: whether it is on and after how many seconds of drawing the toolbars hide. */
class GuideSettings(context: Context) : ContextPreferenceWriter(context) {

    /**
     * Off until the user turns it on, and the stored value must be a Boolean for the cast to hold.
     */
    fun isAutoHideEnabled(): Boolean = PreferenceReader.get(context, "toolbar_auto_hide_enabled", false) as Boolean

    /**
     * The value is in seconds, not milliseconds, and is 3 when never set; GestureTracker
     * multiplies it by 1000.
     */
    fun getAutoHideDelay(): Int =
        PreferenceReader.get(context, "toolbar_auto_hide_delay_seconds", DEFAULT_AUTO_HIDE_DELAY_SECONDS) as Int

    companion object {
        const val DEFAULT_AUTO_HIDE_DELAY_SECONDS = 3

        /** The delays the settings screen offers. */
        val toolbarAutoHideDelayOptions = listOf(3, 5, 10)
    }
}

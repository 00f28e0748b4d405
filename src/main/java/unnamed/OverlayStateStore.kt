/*
 * Process-wide holder of the overlay runtime flags, kept in atomics and mirrored into a private
 * SharedPreferences file. Every method that takes a Context first calls loadState, which reads the
 * stored values once and caches the prefs. Setters then update the atomic and write the new value
 * asynchronously with apply.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.atomic.AtomicBoolean

object OverlayStateStore {
    val serviceRunning = AtomicBoolean(false)
    val overlayVisible = AtomicBoolean(false)
    val toolbarExpanded = AtomicBoolean(true)
    var prefs: SharedPreferences? = null
    private const val PREFS_NAME = "overlay_runtime_state"
    private const val KEY_SERVICE_RUNNING = "key_service_running"
    private const val KEY_OVERLAY_VISIBLE = "key_overlay_visible"
    private const val KEY_TOOLBAR_EXPANDED = "key_toolbar_expanded"
    @Volatile
    var initialized = false

    fun loadState(context: Context) {
        // Uses double-checked locking: the volatile flag lets later calls skip the lock, and the
        // second check stops two threads from loading twice.
        if (initialized) return
        synchronized(this) {
            if (initialized) return
            val appPrefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            serviceRunning.set(appPrefs.getBoolean(KEY_SERVICE_RUNNING, false))
            overlayVisible.set(appPrefs.getBoolean(KEY_OVERLAY_VISIBLE, false))
            toolbarExpanded.set(appPrefs.getBoolean(KEY_TOOLBAR_EXPANDED, true))
            prefs = appPrefs
            // initialized is set last, so any thread that sees it true also finds prefs assigned.
            initialized = true
        }
    }

    fun isServiceRunning(context: Context): Boolean {
        loadState(context)
        return serviceRunning.get()
    }

    fun setServiceRunning(context: Context, running: Boolean) {
        loadState(context)
        serviceRunning.set(running)
        prefs?.edit()?.putBoolean(KEY_SERVICE_RUNNING, running)?.apply()
    }

    /**
     * Returns the AtomicBoolean itself without calling loadState, so before any Context call it
     * holds the default true, not the stored value.
     */
    val isToolbarExpanded get() = toolbarExpanded

    fun setToolbarExpanded(context: Context, expanded: Boolean) {
        loadState(context)
        toolbarExpanded.set(expanded)
        prefs?.edit()?.putBoolean(KEY_TOOLBAR_EXPANDED, expanded)?.apply()
    }

    /** Read back by OverlayStateManager when the overlay starts. */
    fun setToolbarPosition(context: Context, position: ToolbarPosition) {
        loadState(context)
        // The position is stored only in prefs, by enum name, and has no in-memory copy.
        prefs?.edit()?.putString("key_toolbar_position", position.name)?.apply()
    }

    fun setOverlayVisible(context: Context, visible: Boolean) {
        loadState(context)
        overlayVisible.set(visible)
        prefs?.edit()?.putBoolean(KEY_OVERLAY_VISIBLE, visible)?.apply()
    }

    fun reset(context: Context) {
        loadState(context)
        serviceRunning.set(false)
        overlayVisible.set(false)
        toolbarExpanded.set(true)
        // The keys are removed rather than written with defaults, so the next load falls back to
        // false, false and true.
        prefs?.edit()
            ?.remove(KEY_SERVICE_RUNNING)
            ?.remove(KEY_OVERLAY_VISIBLE)
            ?.remove(KEY_TOOLBAR_EXPANDED)
            ?.apply()
    }
}

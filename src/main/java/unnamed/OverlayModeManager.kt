/*
 * Switches the shared board settings into a transparent, finger-drawing overlay configuration and
 * back again. On entry it snapshots the previous values so that exit can restore them. An
 * in-process flag and a persisted preference both record the mode. isOverlayMode trusts the flag
 * and clears a preference that is still set without it, as happens after the process restarts and
 * the flag resets to false. All three methods are synchronized on the object, and exit does
 * nothing unless enter has first stored a snapshot.
 */
package unnamed

import android.content.Context
import android.graphics.Color

object OverlayModeManager {
    @Volatile
    private var savedSettings: Snapshot? = null
    
    // 标记位，用于跟踪是否处于悬浮状态
    @Volatile
    private var isOverlayModeActive: Boolean = false
    
    @Synchronized
    fun enterOverlayMode(context: Context) {
        // A non-null snapshot means the mode is already active, so a second enter keeps the first
        // snapshot rather than overwriting it with overlay values.
        if (savedSettings != null) return // 已经是悬浮模式
        
        // 设置悬浮模式标记位
        isOverlayModeActive = true
        
        // 设置SharedPreferences中的悬浮模式标志
        val prefs = context.getSharedPreferences("overlay_state", Context.MODE_PRIVATE)
        prefs.edit().putBoolean("is_overlay_mode", true).apply()
        
        val appSettings = BoardController.getInstance()
        val settings = appSettings.settings
        
        // 保存当前设置
        savedSettings = Snapshot(
            type = settings.getType(),
            backgroundColor = settings.getBackgroundColor(),
            textureType = settings.getTextureType(),
            scaleEnabled = settings.isScaleEnabled(),
            fingerDrawingEnabled = settings.isFingerDrawingEnabled()
        )
        
        // 应用悬浮窗模式配置
        settings.setType(2)
        settings.setBackgroundColor(Color.TRANSPARENT)
        settings.setTextureType(0)
        settings.setScaleEnabled(false)
        settings.setFingerDrawingEnabled(true)
    }
    
    @Synchronized
    fun exitOverlayMode(context: Context) {
        // Without a snapshot, exit returns early and leaves both the flag and the preference
        // untouched.
        val settings = savedSettings ?: return
        
        // 清除悬浮模式标记位
        isOverlayModeActive = false
        
        // 清除SharedPreferences中的悬浮模式标志
        val prefs = context.getSharedPreferences("overlay_state", Context.MODE_PRIVATE)
        prefs.edit().putBoolean("is_overlay_mode", false).apply()
        
        val appSettings = BoardController.getInstance()
        val currentSettings = appSettings.settings
        
        // 恢复原始设置
        currentSettings.setType(settings.type)
        currentSettings.setBackgroundColor(settings.backgroundColor)
        currentSettings.setTextureType(settings.textureType)
        currentSettings.setScaleEnabled(settings.scaleEnabled)
        currentSettings.setFingerDrawingEnabled(settings.fingerDrawingEnabled)
        
        // Clearing the snapshot lets the next enterOverlayMode capture fresh values.
        savedSettings = null
    }
    
    @Synchronized
    fun isOverlayMode(context: Context): Boolean {
        // SharedPreferences显示悬浮模式但进程内标记位未置位时，重置SharedPreferences
        val prefs = context.getSharedPreferences("overlay_state", Context.MODE_PRIVATE)
        val sharedPrefOverlayMode = prefs.getBoolean("is_overlay_mode", false)
        
        if (sharedPrefOverlayMode && !isOverlayModeActive) {
            prefs.edit().putBoolean("is_overlay_mode", false).apply()
            return false
        }
        
        // 以进程内的标记位为准
        return isOverlayModeActive
    }
    
    /**
     * Holds exactly the five settings that enterOverlayMode replaces and exitOverlayMode restores.
     */
    private data class Snapshot(
        val type: Int,
        val backgroundColor: Int,
        val textureType: Int,
        val scaleEnabled: Boolean,
        val fingerDrawingEnabled: Boolean
    )
}

/*
 * Reports whether the app may draw over other apps; Settings.canDrawOverlays needs API level 23 or
 * later.
 */
package unnamed

import android.content.Context
import android.provider.Settings

/**
 * 悬浮窗权限（在其他应用上层显示）
 */
object OverlayPermissionChecker {
    fun hasOverlayPermission(context: Context): Boolean = Settings.canDrawOverlays(context)
}

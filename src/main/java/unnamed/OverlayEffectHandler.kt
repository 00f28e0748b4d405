/*
 * Handles overlay menu actions as a SuspendCondition, consuming five MenuAction cases and
 * declining the rest. Handled cases read the overlay permission, check VIP access, start or stop
 * the annotation overlay service, or open the system permission screen. Outcomes go back through
 * effectSink, dispatched editor actions and toasts. The private extensions at the end map this
 * handler's calls onto AggregateListener methods.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.tool.doodle.annotation.overlay.service.AnnotationOverlayService
import com.tool.doodle.vip.VipFeature
import com.tool.doodle.vip.VipFeatureManager
import unnamed.EditorAction.MenuAction

/**
 * 悬浮窗效果处理器。
 * 负责权限检查与跳转、启动/停止悬浮窗服务。
 */
class OverlayEffectHandler(val store: EffectEnvironment) :
    SuspendCondition {

    /**
     * Evaluated on each call, so it returns whatever store.business.overlay holds at that moment.
     */
    fun effectContext() = store.business.overlay

    /**
     * True means the action was handled, even when permission or access was refused; only unlisted
     * actions return false.
     */
    override suspend fun check(action: EditorAction): Boolean {
        return when (action) {
            is MenuAction.CloseMenu -> {
                val hasPermission = OverlayPermissionChecker.hasOverlayPermission(effectContext().host.context)
                store.effectSink.setPermission(hasPermission)
                // VIP access is checked only after permission is granted; without permission the
                // only step is the dialog.
                if (!hasPermission) {
                    store.effectSink.showPermissionDialog("overlay")
                } else {
                    val activity = effectContext().activity
                    val access = VipFeatureManager.evaluateAccess(VipFeature.OVERLAY_MODE)
                    // Access that is already granted skips the prompt; otherwise the prompt needs
                    // an activity, and with none access counts as refused.
                    val allowed = if (access.allowed) {
                        true
                    } else if (activity != null) {
                        VipFeatureManager.checkAndPrompt(
                            context = activity,
                            feature = VipFeature.OVERLAY_MODE,
                            precomputedResult = access
                        )
                    } else {
                        false
                    }
                    // Leaving the editor happens only with access; a refusal marks the overlay as
                    // not running.
                    if (allowed) {
                        store.dispatchEffect(EditorAction.StateAction.ExitEditor)
                    } else {
                        store.effectSink.setRunning(false)
                    }
                }
                true
            }
            is MenuAction.CloseSubMenu -> {
                startOverlayInternal()
                true
            }
            is MenuAction.ResetMenu -> {
                // 停止悬浮批注服务
                val context = effectContext().host.context
                // The stop goes out through startService, and the running flag and error text are
                // cleared right away without waiting for the service.
                val stopIntent = AnnotationOverlayService.StopIntentFactory.createStopIntent(context)
                context.startService(stopIntent)
                store.effectSink.setRunning(false)
                store.effectSink.hideMenu()
                true
            }
            is MenuAction.OpenSubMenu -> {
                val activity = effectContext().activity
                // With no activity the settings screen can't be launched, so a toast asks the user
                // to grant the permission manually.
                if (activity == null) {
                    store.emitAsync(EditorAction.MessageAction.ShowToast("无法打开权限设置，请手动前往设置开启悬浮窗权限"))
                } else {
                    // The package URI points the system overlay-permission screen at this app.
                    val intent = Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:${activity.packageName}")
                    )
                    activity.startActivity(intent)
                }
                true
            }
            is MenuAction.OpenMenu -> {
                // Opening the menu only refreshes the stored permission flag.
                val hasPermission = OverlayPermissionChecker.hasOverlayPermission(effectContext().host.context)
                store.effectSink.setPermission(hasPermission)
                true
            }
            else -> false
        }
    }

    /**
     * Always returns true; success or failure is reported through setRunning and a failure toast.
     */
    suspend fun startOverlayInternal(): Boolean {
        val context = effectContext()
        val isRunning = context.startOverlay()
        store.effectSink.setRunning(isRunning)
        if (isRunning) {
            val activity = effectContext().activity
            // On success the activity's task is sent to the background and the activity is
            // finished; with no activity this step is skipped.
            if (activity != null) {
                activity.moveTaskToBack(true)
                activity.finish()
            }
        } else {
            store.emitAsync(EditorAction.MessageAction.ShowToast("悬浮批注服务启动失败"))
        }
        return true
    }
}

/** The sink's overlay callbacks under the names this handler uses. */
private fun AggregateListener.setPermission(granted: Boolean) = setPermissionRequesting(granted)

/**
 * The permission name, such as overlay, is forwarded as the title text.
 */
private fun AggregateListener.showPermissionDialog(permission: String) = onTitleChanged(permission)

/**
 * A running overlay is reported as editing set to true.
 */
private fun AggregateListener.setRunning(running: Boolean) = setEditing(running)

/** Clears the overlay's last error once it is stopped. */
private fun AggregateListener.hideMenu() = setAlertText(null)

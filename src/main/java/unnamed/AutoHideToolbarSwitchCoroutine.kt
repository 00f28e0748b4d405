package unnamed

import android.content.Context
import com.tool.doodle.vip.VipFeature
import com.tool.doodle.vip.VipFeatureManager
import kotlinx.coroutines.CoroutineScope

// Coroutine started by ToolbarAutoHideSwitchMenuItemSimple on a toggle: switching off is applied
// directly, switching on only after the VIP access check (with a prompt when access is missing).
internal fun autoHideToolbarSwitchCoroutine(
    checked: Boolean,
    context: Context,
    onCheckedChange: (Boolean) -> Unit,
): suspend CoroutineScope.() -> Unit = {
    if (!checked) {
        onCheckedChange(checked)
    } else {
        // Switching on needs access first. checkAndPrompt runs only when access is not granted,
        // and the change applies only if the result allows it.
        val access = VipFeatureManager.evaluateAccess(VipFeature.AUTO_HIDE_TOOLBAR)
        val allowed = if (!access.allowed) {
            VipFeatureManager.checkAndPrompt(context, VipFeature.AUTO_HIDE_TOOLBAR, precomputedResult = access)
        } else {
            true
        }
        if (allowed) {
            onCheckedChange(checked)
        }
    }
}

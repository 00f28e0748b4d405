/*
 * Suspend handler for the scale control switch. Disabling reports false at once. Enabling checks
 * VIP access for SHOW_CONTROL_PANEL and, if access is denied, calls checkAndPrompt with the
 * precomputed result. onResult(true) runs only when access is granted, and a denied prompt returns
 * without calling onResult.
 */
package unnamed

import android.content.Context
import com.tool.doodle.vip.VipFeature
import com.tool.doodle.vip.VipFeatureManager
import kotlinx.coroutines.CoroutineScope

class ScaleControlSwitchContinuation(
    val enabled: Boolean,
    val context: Context,
    val onResult: (Boolean) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!enabled) {
            onResult(false)
            return
        }

        val access = VipFeatureManager.evaluateAccess(VipFeature.SHOW_CONTROL_PANEL)
        var allowed = true
        if (!access.allowed) {
            allowed = VipFeatureManager.checkAndPrompt(
                context,
                VipFeature.SHOW_CONTROL_PANEL,
                precomputedResult = access
            )
        }

        if (!allowed) {
            return
        }

        onResult(true)
    }
}

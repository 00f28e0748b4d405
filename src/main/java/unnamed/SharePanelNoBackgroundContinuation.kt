/*
 * Emits ToggleSaveBackground(false) right away when the VIP feature is allowed, or after a denied
 * check only if checkAndPrompt returns true.
 */
package unnamed

import android.content.Context
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import com.tool.doodle.vip.VipFeature
import com.tool.doodle.vip.VipFeatureManager

suspend fun sharePanelNoBackgroundContinuation(
    context: Context,
    onSelected: (HomeEvent) -> Unit
) {
    val feature = VipFeature.SAVE_WITHOUT_BACKGROUND
    val access = VipFeatureManager.evaluateAccess(feature)
    val allowed = access.allowed
    if (!allowed) {
        val continued = VipFeatureManager.checkAndPrompt(
            context = context,
            feature = feature,
            precomputedResult = access
        )
        // A false result sends no event, so the background setting stays as it was.
        if (continued) {
            onSelected(HomeEvent.ShareEvent.ToggleSaveBackground(false))
        }
    } else {
        onSelected(HomeEvent.ShareEvent.ToggleSaveBackground(false))
    }
}

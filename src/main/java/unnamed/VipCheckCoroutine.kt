/*
 * Checks multi-color brush access and, if it is denied, lets VipFeatureManager prompt the user
 * with the precomputed result. The color picker target event for index is sent only when access is
 * allowed or the prompt grants it.
 */
package unnamed

import android.content.Context
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import com.tool.doodle.vip.VipFeature
import com.tool.doodle.vip.VipFeatureManager

suspend fun checkAndSelectColor(
    context: Context,
    index: Int,
    onResult: (HomeEvent) -> Unit
) {
    val access = VipFeatureManager.evaluateAccess(VipFeature.MULTI_COLOR_BRUSH)
    if (!access.allowed) {
        val allowed = VipFeatureManager.checkAndPrompt(
            context = context,
            feature = VipFeature.MULTI_COLOR_BRUSH,
            precomputedResult = access
        )
        if (!allowed) return
    }
    onResult(HomeEvent.CanvasAction.SetColorPickerTarget(index))
}

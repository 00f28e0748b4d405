/*
 * Opens the color picker only when the multi-color brush VIP feature allows it. Access is
 * evaluated first, and if it is allowed ShowColorPicker is emitted straight away. Otherwise the
 * user is prompted with that same evaluation result, and the event is emitted only if the prompt
 * grants access.
 */
package unnamed

import android.content.Context
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import com.tool.doodle.vip.VipFeature
import com.tool.doodle.vip.VipFeatureManager
import kotlinx.coroutines.CoroutineScope

class MultiColorBrushAccessContinuation(
    val context: Context,
    val onStateChange: (HomeEvent) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope): Unit {
        val access = VipFeatureManager.evaluateAccess(VipFeature.MULTI_COLOR_BRUSH)
        if (access.allowed) {
            onStateChange(HomeEvent.CanvasAction.ShowColorPicker)
            return Unit
        }

        val allowedOnRetry = VipFeatureManager.checkAndPrompt(
            context = context,
            feature = VipFeature.MULTI_COLOR_BRUSH,
            precomputedResult = access,
        )
        // Access is still denied after the prompt, so no event is emitted.
        if (!allowedOnRetry) return Unit

        onStateChange(HomeEvent.CanvasAction.ShowColorPicker)
        return Unit
    }
}

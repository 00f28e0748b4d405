/*
 * Gates the multi-page feature on its VIP access result. It sends ThumbnailAction.Default through
 * onResult when access is allowed outright, or when the prompt call returns true; otherwise
 * onResult is never called.
 */
package unnamed

import android.content.Context
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import com.tool.doodle.presentation.screen.home2.state.HomeEvent.ThumbnailAction
import com.tool.doodle.vip.VipFeature
import com.tool.doodle.vip.VipFeatureManager

/**
 * MULTI_PAGE VIP 权限检查
 *
 * @param context 上下文
 * @param onResult 回调函数，允许访问时接收 HomeEvent
 */
suspend fun checkMultiPageAccess(
    context: Context,
    onResult: (HomeEvent) -> Unit
) {
    val result = VipFeatureManager.evaluateAccess(VipFeature.MULTI_PAGE)

    if (result.allowed) {
        onResult(ThumbnailAction.Default)
    } else {
        val shown = VipFeatureManager.checkAndPrompt(
            context, VipFeature.MULTI_PAGE, precomputedResult = result
        )
        // A false return ends the call without any event reaching the caller.
        if (shown) {
            onResult(ThumbnailAction.Default)
        }
    }
}

/*
 * Releases a feed ad when a Compose DisposableEffect leaves composition: it first detaches the
 * ad's view from its ViewGroup, then destroys the ad object, ignoring errors from either step.
 */
package com.tool.doodle.presentation.ad.feed

import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.bytedance.sdk.openadsdk.TTFeedAd

class DisposeFeedAdEffect(
    private val adViewState: MutableState<View?>,
    private val adState: MutableState<TTFeedAd?>
) : DisposableEffectResult {
    override fun dispose() {
        // 清理广告视图
        adViewState.value?.let { view ->
            try {
                // A view that was never attached has no parent, so the safe cast yields null and
                // nothing is removed.
                val parent = view.parent as? ViewGroup
                parent?.takeIf { view != null }?.removeView(view)
            } catch (e: Exception) {
                // 忽略可能的异常
            }
        }
        // 清理广告对象
        adState.value?.let { ad ->
            try {
                ad.destroy()
            } catch (e: Exception) {
                // 忽略可能的异常
            }
        }
    }
}

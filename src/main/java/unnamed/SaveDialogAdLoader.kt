/*
 * Runs a single ad load for the save dialog against Compose states owned by the caller. load first
 * detaches and destroys the previous ad and clears every state, then runs a chain of gates, and
 * only then raises the loading flags and calls FeedAdLoader. The result then fills the ad states
 * or the error message. The top-level function builds a fresh loader per call and runs it, so the
 * loader itself keeps no state between loads.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.tool.doodle.vip.VipFeatureManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 保存弹窗广告加载逻辑。
 *
 * 这里集中处理：
 * - 是否允许展示广告
 * - 加载中状态切换
 * - 成功 / 失败 / 空结果收敛
 */
internal class SaveDialogAdLoader(
    private val activity: Activity?,
    private val adCount: Int,
    private val requireAllow: Boolean,
    private val adLoader: FeedAdLoader,
    private val adView: MutableState<View?>,
    private val feedAd: MutableState<TTFeedAd?>,
    private val isLoading: MutableState<Boolean>,
    private val loadingFlag: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val isVisible: MutableState<Boolean>,
    private val policy: SaveDialogAdFrequencyManager,
    private val retryCount: MutableState<Int>
) {
    /**
     * 加载保存弹窗广告。
     *
     * 先释放旧广告并重置状态；付费会员、宿主页面不可用、请求数量不大于 0、
     * 广告 SDK 未就绪或频率控制不允许时直接结束，不发起请求。
     */
    suspend fun load() {
        // Both values are read before resetInitialState nulls them; reset first and the old view
        // and ad could no longer be detached or destroyed.
        releaseCurrentAd(view = adView.value, feedAdValue = feedAd.value)
        resetInitialState()
        // A paid member returns after the reset, so any ad left from an earlier load is already
        // gone.
        if (VipFeatureManager.isPaidVip()) {
            return
        }

        val hostActivity = activity ?: return
        if (hostActivity.isFinishing || hostActivity.isDestroyed) return
        // adCount is passed below as widthPx, so a zero or negative width ends the load before any
        // request.
        if (adCount <= 0) return
        if (!AdSdkInitializer.ensureInitialized(hostActivity.application)) return
        if (requireAllow) {
            // The policy check runs on Dispatchers.Default and the result is awaited before the
            // request; a refusal leaves every state as reset.
            val allowed = withContext(Dispatchers.Default) { AllowCheck(policy).check() }
            if (!allowed) return
        }

        beginLoading()
        // A thrown exception stores its message, or the fallback text when the message is null,
        // lowers loadingFlag and leaves load through the non-local return in getOrElse.
        when (val result = runCatching { adLoader.loadFeedAd(activity = hostActivity, widthPx = adCount) }
            .getOrElse { throwable ->
                errorMessage.value = throwable.message ?: "广告加载异常"
                setStateValue(target = loadingFlag, value = false)
                return
            }) {
            is AdResult.Success -> {
                feedAd.value = result.adObject as TTFeedAd
                adView.value = result.renderedView
                setStateValue(target = loadingFlag, value = false)
                retryCount.value++
            }

            is AdResult.Error -> {
                setStateValue(target = loadingFlag, value = false)
                errorMessage.value = result.message
            }

            is AdResult.AdResultEmpty -> {
                // An empty result lowers both loading states and leaves the error message null.
                finishLoadingWithoutResult()
            }
        }
    }

    /**
     * 释放当前持有的旧广告视图与对象。
     *
     * 注意：这里只负责释放旧资源，不负责重置完整流程状态。
     */
    private fun releaseCurrentAd(view: View?, feedAdValue: TTFeedAd?) {
        // Failures while detaching are swallowed; the view != null test lets the compiler
        // smart-cast it for removeView.
        runCatching {
            val parentView = view?.parent as? ViewGroup
            if (parentView != null && view != null) {
                parentView.removeView(view)
            }
        }
        // destroy failures are swallowed too, so a broken old ad cannot stop the new load.
        feedAdValue?.runCatching { destroy() }
    }

    /**
     * 把 UI 状态恢复到“准备发起一次新加载”之前。
     */
    private fun resetInitialState() {
        isLoading.value = false
        setStateValue(target = loadingFlag, value = false)
        adView.value = null
        feedAd.value = null
        errorMessage.value = null
        isVisible.value = false
    }

    /**
     * 开始真正发起广告请求。
     */
    private fun beginLoading() {
        isLoading.value = true
        setStateValue(target = loadingFlag, value = true)
    }

    /**
     * 广告请求已经返回，但没有拿到可展示广告。
     */
    private fun finishLoadingWithoutResult() {
        isLoading.value = false
        setStateValue(target = loadingFlag, value = false)
    }
}

/**
 * Plain assignment, used for every write to loadingFlag.
 */
private fun <T> setStateValue(target: MutableState<T>, value: T) {
    target.value = value
}

/**
 * Loads the save dialog's feed ad as wide as the container. The section's states stand in for the
 * loader's in this order: isVisible is raised while loading and stays up once an ad arrived, and
 * adRequested falls back to false with each new load so its show is recorded once.
 */
internal suspend fun loadSaveDialogAdIfAllowed(
    activity: Activity?,
    frequencyManager: SaveDialogAdFrequencyManager,
    feedAdLoader: FeedAdLoader,
    containerWidth: Int,
    requireAllow: Boolean,
    adViewState: MutableState<View?>,
    adState: MutableState<TTFeedAd?>,
    isVisible: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    adRequested: MutableState<Boolean>,
    retryCountState: MutableState<Int>,
) {
    // Arguments are positional: containerWidth fills adCount, isVisible fills isLoading, isLoading
    // fills loadingFlag and adRequested fills isVisible.
    SaveDialogAdLoader(
        activity, containerWidth, requireAllow, feedAdLoader, adViewState, adState,
        isVisible, isLoading, errorMessage, adRequested, frequencyManager, retryCountState
    ).load()
}

/*
 * Receives splash ad load and render callbacks and reports each failure to the host SplashAdLoader
 * with an outcome, a reason and a message. On render success it stores the ad on the host,
 * attaches an event listener and shows the ad on the UI thread.
 */
package unnamed

import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative

class CsjSplashAdListener(
    val host: SplashAdLoader
) : TTAdNative.CSJSplashAdListener {
    override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
        // A null ad counts as a render failure, not a skip.
        if (ad == null) {
            host.reportLoadError(
                outcome = SaveOutcome.FAILED,
                reason = AdBlockReason.RENDER_FAILED,
                message = "ad instance null",
            )
            return
        }
        val container = host.containerRef.get()
        val activity = host.activityRef.get()
        // If either host reference yields null, the ad is not shown and the outcome is SKIPPED
        // with CONTAINER_INVALID instead of FAILED.
        if (container == null || activity == null) {
            host.reportLoadError(
                outcome = SaveOutcome.SKIPPED,
                reason = AdBlockReason.CONTAINER_INVALID,
                message = "lost container on render",
            )
            return
        }
        // The ad is stored and its listener attached before the UI-thread runnable is posted.
        host.splashAd = ad
        ad.setSplashAdListener(SplashAdEventListener(host))
        activity.runOnUiThread(RenderSuccessRunnable(container, ad, host, 1))
    }

    override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
        StringBuilder().append("开屏广告渲染失败: ").append(error?.code).append('/').append(error?.msg)
        host.logAdLoadInfo("render_fail", ad)
        // The message falls back to "render error" when the error or its message is null.
        host.reportLoadError(
            outcome = SaveOutcome.FAILED,
            reason = AdBlockReason.RENDER_FAILED,
            message = error?.msg ?: "render error",
        )
    }

    override fun onSplashLoadSuccess(ad: CSJSplashAd?) {
        StringBuilder().append("开屏广告加载成功: ").append(ad != null)
    }

    override fun onSplashLoadFail(error: CSJAdError?) {
        StringBuilder().append("开屏广告加载失败: ").append(error?.code).append('/').append(error?.msg)
        // LOAD_FAILED keeps load failures apart from the RENDER_FAILED reports of the render
        // callbacks.
        host.reportLoadError(
            outcome = SaveOutcome.FAILED,
            reason = AdBlockReason.LOAD_FAILED,
            message = error?.msg ?: "load error",
        )
    }
}

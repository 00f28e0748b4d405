/*
 * Loads one feed ad and suspends until the ad SDK reports back, turning its callbacks into an
 * AdResult. It returns AdResultEmpty at once when OverlayFlags.enabled is false or the SDK has not
 * initialized successfully, and otherwise builds an ad slot sized from the requested width or the
 * screen width. A non-express ad resumes immediately with its view, while an express ad passes the
 * continuation to ExpressFeedRenderListener so the result arrives only after rendering. If the
 * coroutine is cancelled, any ad already received is destroyed.
 */
package unnamed

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class FeedAdLoader {

    suspend fun loadFeedAd(
        activity: Activity,
        widthPx: Int
    ): AdResult<TTFeedAd> {
        if (!OverlayFlags.enabled) return AdResult.AdResultEmpty
        if (!TTAdSdk.isInitSuccess()) return AdResult.AdResultEmpty

        return suspendCancellableCoroutine { cont ->
            val adNative = TTAdSdk.getAdManager().createAdNative(activity)
            var ad: TTFeedAd? = null

            val dm = activity.resources.displayMetrics
            val targetWidth = if (widthPx > 0) widthPx else dm.widthPixels
            // Height is a 16:9 box derived from the width, floored at 200 px; width 1080 gives 607
            // (607.5 truncated), while width 300 gives 168, which is raised to 200.
            val targetHeight = (targetWidth * 9f / 16f).toInt().coerceAtLeast(200)
            // The express size is given in dp, so pixels are divided by density; 1080 px at
            // density 3.0 gives 360 dp.
            val expressWidthDp = targetWidth / dm.density

            val adSlot = AdSlot.Builder()
                .setCodeId("YOUR_FEED_AD_CODE_ID")
                .setImageAcceptedSize(targetWidth, targetHeight)
                .setExpressViewAcceptedSize(expressWidthDp, 0f)
                .setAdCount(1)
                .setMediationAdSlot(
                    MediationAdSlot.Builder()
                        .setMuted(false)
                        .build()
                )
                .build()

            adNative.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                override fun onError(code: Int, message: String?) {
                    // Every resume is guarded by isActive so a callback arriving after
                    // cancellation or completion does not try to resume the continuation a second
                    // time.
                    if (cont.isActive) cont.resume(
                        AdResult.Error(
                            code,
                            message ?: "loadFeedAd error"
                        )
                    )
                }

                override fun onFeedAdLoad(list: List<TTFeedAd>?) {
                    val feedAd = list?.firstOrNull()

                    if (feedAd == null) {
                        if (cont.isActive) cont.resume(AdResult.Error(-1, "Feed ad list is empty"))
                    } else {
                        // Kept so the cancellation handler can destroy an ad that was delivered
                        // before the caller cancelled.
                        ad = feedAd

                        val mm = feedAd.mediationManager
                        if (mm != null && mm.isExpress) {
                            // Express ads are rendered first; the render listener resumes the continuation
                            feedAd.setExpressRenderListener(ExpressFeedRenderListener(feedAd, cont))
                            feedAd.render()
                        } else {
                            // Reading adView inside runCatching means an exception thrown by the
                            // SDK is treated the same as a null view and reported as error -2.
                            val view = runCatching { feedAd.adView }.getOrNull()

                            if (view == null) {
                                if (cont.isActive) cont.resume(
                                    AdResult.Error(
                                        -2,
                                        "Feed ad view is null"
                                    )
                                )
                            } else {
                                if (cont.isActive) cont.resume(AdResult.Success(feedAd, view))
                            }
                        }
                    }
                }
            })

            // This handler destroys the ad only if onFeedAdLoad has already stored one, and
            // runCatching swallows any failure thrown by destroy.
            cont.invokeOnCancellation {
                runCatching { ad?.destroy() }
                    .onFailure { e -> e.message }
            }
        }
    }
}

/*
 * Turns the SDK's express render callbacks for a feed ad into a single AdResult, delivered through
 * a suspended coroutine's continuation. Render success resumes with the ad and its view, and a
 * render failure resumes with the SDK's code and message.
 */
package unnamed

import android.view.View
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ExpressFeedRenderListener(
    val ad: TTFeedAd,
    val continuation: CancellableContinuation<AdResult<TTFeedAd>>,
) : MediationExpressRenderListener {

    override fun onRenderSuccess(view: View?, width: Float, height: Float, flag: Boolean) {
        // When the callback passes no view, ad.adView is tried instead, and any exception it
        // throws counts as null. Every resume is guarded by isActive, so a cancelled or already
        // resumed continuation is not resumed a second time.
        val real = view ?: runCatching { ad.adView }.getOrNull()
        if (real == null) {
            if (continuation.isActive) continuation.resume(
                AdResult.Error(
                    -3,
                    "Feed express view is null"
                )
            )
            return
        }
        if (continuation.isActive) continuation.resume(AdResult.Success(ad, real))
    }

    override fun onRenderFail(view: View?, message: String?, code: Int) {
        if (continuation.isActive) continuation.resume(
            AdResult.Error(
                code,
                message ?: "Feed express render fail"
            )
        )
    }

    override fun onAdShow() = Unit

    override fun onAdClick() = Unit
}

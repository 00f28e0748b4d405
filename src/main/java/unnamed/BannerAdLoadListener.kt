/*
 * Receives the result of a banner express-ad request for a BannerAdClient, whose callback and
 * container references may already be null or cleared when the result arrives.
 */
package unnamed

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.tool.doodle.presentation.ad.banner.BannerAdClient

/** Keeps the loaded banner in the client, puts its view into the container and renders it. */
class BannerAdLoadListener(private val client: BannerAdClient) : TTAdNative.NativeExpressAdListener {
    override fun onError(code: Int, message: String?) {
        // A null message is replaced by one that names the error code.
        client.callbackRef?.get()?.onError(message ?: "banner load error $code")
    }

    override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
        // Only the first ad is used; a null or empty list does nothing.
        val ad = ads?.firstOrNull() ?: return
        val container = client.containerRef?.get()
        // The container is gone when the composable left before the load returned.
        if (container == null) {
            ad.destroy()
            return
        }
        client.expressAd = ad
        ad.setExpressInteractionListener(BannerAdListener(client, ad))
        // Removing the old views first leaves only the new banner in the container.
        container.removeAllViews()
        container.addView(ad.expressAdView)
        ad.render()
    }
}

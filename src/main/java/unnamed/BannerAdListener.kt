/*
 * Passes banner ad events from the express ad to the client's callback: showing calls onShow, a
 * render failure calls onError and a successful render calls trigger.
 */
package unnamed

import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.tool.doodle.presentation.ad.banner.BannerAdClient

class BannerAdListener(
    val client: BannerAdClient,
    val expressAd: TTNativeExpressAd,
) : TTNativeExpressAd.ExpressAdInteractionListener {

    // Удобный доступ к текущему ecpm
    private val ecpmInfo get() = expressAd.mediationManager?.showEcpm

    override fun onAdClicked(view: View?, type: Int) {
    }

    override fun onAdShow(view: View?, type: Int) {
        // If the client has no callback reference, or it has been cleared, the event is dropped.
        client.callbackRef?.get()?.onShow()

        ecpmInfo?.let {
            val price = it.ecpm
            val network = it.sdkName
            val placement = it.slotId          // ID рекламного места
        }
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        // A null message becomes a fixed text, so onError always receives a non-null string.
        val msgToLog = msg ?: "Unknown error"
        client.callbackRef?.get()?.onError(msgToLog)
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        client.callbackRef?.get()?.trigger()
    }
}

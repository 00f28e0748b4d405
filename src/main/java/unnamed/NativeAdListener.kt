/*
 * Receives native ad show and click callbacks and ignores all of them, since every body is empty.
 */
package unnamed

import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeAd

class NativeAdListener : TTNativeAd.AdInteractionListener {
    override fun onAdShow(ad: TTNativeAd?) {

    }

    override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {

    }

    override fun onAdClicked(view: View?, ad: TTNativeAd?) {

    }
}

package unnamed

import com.bytedance.sdk.openadsdk.CSJSplashAd

/** Events of the splash ad on screen: its show starts the cooling, its close gives the screen back. */
class SplashAdEventListener(private val host: SplashAdLoader) : CSJSplashAd.SplashAdListener {
    override fun onSplashAdShow(ad: CSJSplashAd?) {
        host.onAdShown()
    }

    override fun onSplashAdClick(ad: CSJSplashAd?) {
    }

    override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
        host.reportClosed()
    }
}

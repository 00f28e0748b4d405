/*
 * Runs as a posted task, so it checks the host's state at run time rather than at the moment it
 * was posted.
 */
package unnamed

import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.CSJSplashAd

/**
 * Puts the rendered splash ad into the overlay's container on the UI thread ([step] 1, the only
 * step), unless the load has already ended (skipped, timed out, host gone).
 */
class RenderSuccessRunnable(
    private val container: ViewGroup,
    private val ad: CSJSplashAd,
    private val host: SplashAdLoader,
    private val step: Int,
) : Runnable {
    override fun run() {
        if (step != 1 || host.loadRequested || host.splashAd !== ad) return
        // Clearing first keeps a single splash view in the container.
        container.removeAllViews()
        container.addView(ad.splashView)
    }
}

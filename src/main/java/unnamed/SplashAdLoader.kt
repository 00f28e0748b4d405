package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.tool.doodle.presentation.screen.home2.DoodleHomeActivityCompose
import com.tool.doodle.presentation.screen.home2.SplashAdCallback
import java.lang.ref.WeakReference

class SplashAdLoader(
    activity: DoodleHomeActivityCompose,
    container: FrameLayout,
    private val config: SplashAdRuntimeConfig,
    loadCallback: SplashAdCallback
) {

    var splashAd: CSJSplashAd? = null
    var loadRequested = false
    /** Set when the host activity stops; a resume after it without a load reports a skip. */
    var stopped = false
    private var timedOut = false
    private var destroyed = false
    private val loadCallback: SplashAdCallback = loadCallback
    /**
     * Weak references keep this loader from holding the activity and container alive.
     */
    val activityRef = WeakReference<FragmentActivity>(activity)
    val containerRef = WeakReference<ViewGroup>(container)
    private val appContext: Context = activity.applicationContext

    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * This only sets the flag. It is removed once an error is reported.
     */
    private val timeoutRunnable = Runnable {
        timedOut = true
    }

    fun logAdLoadInfo(tag: String, ad: CSJSplashAd?) {
        // A null ad or mediation manager is treated as an empty list.
        val infoList = ad?.getMediationManager()?.adLoadInfo ?: emptyList()
        if (infoList.isEmpty()) {
            log("$tag: adLoadInfo 为空")
            return
        }

        infoList.forEachIndexed { index, info ->
            val adnName = info.adnName
            val ritInfoName = info.mediationRit
            val adType = info.adType
            val errCode = info.errCode
            val errMsg = info.errMsg

            log("$tag: adn#$index name=$adnName, rit=$ritInfoName, type=$adType, errCode=$errCode, errMsg=$errMsg")
        }
    }

    // Messages are formatted but not written anywhere.
    @Suppress("UNUSED_PARAMETER")
    private fun log(message: String) = Unit

    fun clearContainerOnMainThread() {
        val runnable = Runnable { containerRef.get()?.removeAllViews() }
        // On the main thread the container is cleared at once. Otherwise the activity's UI thread
        // is used, or the main looper if the activity is gone.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
            return
        }

        val currentActivity = activityRef.get()
        if (currentActivity != null) {
            currentActivity.runOnUiThread(runnable)
            return
        }

        Handler(Looper.getMainLooper()).post(runnable)
    }

    fun reportLoadError(outcome: SaveOutcome, reason: AdBlockReason, message: String) {
        // Only the first call reports; later errors are dropped.
        if (loadRequested) return
        loadRequested = true
        mainHandler.removeCallbacks(timeoutRunnable)
        clearContainerOnMainThread()
        val currentActivity = activityRef.get()
        val error = AdError(outcome, reason, message)
        // If the activity is gone, the callback runs on the calling thread.
        if (currentActivity != null) {
            currentActivity.runOnUiThread { loadCallback.onError(error) }
        } else {
            loadCallback.onError(error)
        }
    }

    /** The host is gone: no more callbacks, the pending timeout is dropped and the ad view removed. */
    fun release() {
        destroyed = true
        mainHandler.removeCallbacks(timeoutRunnable)
        clearContainerOnMainThread()
        splashAd = null
    }
}

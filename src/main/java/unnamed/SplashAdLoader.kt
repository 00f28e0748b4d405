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

internal class SplashAdLoader(
    activity: DoodleHomeActivityCompose,
    container: FrameLayout,
    private val config: SplashAdConfig,
    loadCallback: SplashAdCallback
) {

    private var splashAd: CSJSplashAd? = null
    private var loadRequested = false
    private var timedOut = false
    private var destroyed = false
    private val loadCallback: AdLoadCallback = loadCallback
    /**
     * Weak references keep this loader from holding the activity and container alive.
     */
    private val activityRef = WeakReference<FragmentActivity>(activity)
    private val containerRef = WeakReference<ViewGroup>(container)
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

    fun reportLoadError(request: AdRequest, adType: AdType, msg: String) {
        // Only the first call reports; later errors are dropped.
        if (loadRequested) return
        loadRequested = true
        mainHandler.removeCallbacks(timeoutRunnable)
        clearContainerOnMainThread()
        val currentActivity = activityRef.get()
        val error = AdError(request, adType, msg)
        // If the activity is gone, the callback runs on the calling thread.
        if (currentActivity != null) {
            currentActivity.runOnUiThread { loadCallback.onError(error) }
        } else {
            loadCallback.onError(error)
        }
    }
}

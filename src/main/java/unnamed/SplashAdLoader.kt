package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.tool.doodle.vip.VipFeatureManager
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
     * Ends a load or render that takes too long. It is removed once the ad shows or an error is reported.
     */
    private val timeoutRunnable = Runnable {
        timedOut = true
        reportLoadError(SaveOutcome.FAILED, AdBlockReason.TIMEOUT, "timeout")
    }

    /** Checks the remote gates, then asks the SDK for one splash ad the size of the container. */
    fun load() {
        val reason = blockReason()
        if (reason != null) {
            reportLoadError(SaveOutcome.SKIPPED, reason, "blocked")
            return
        }
        val activity = activityRef.get()
        val container = containerRef.get()
        if (activity == null || container == null) {
            reportLoadError(SaveOutcome.SKIPPED, AdBlockReason.CONTAINER_INVALID, "no container")
            return
        }
        mainHandler.postDelayed(timeoutRunnable, config.requestTimeoutMillis + config.renderTimeoutMillis)
        val slot = AdSlot.Builder().setCodeId(SPLASH_CODE_ID)
            .setImageAcceptedSize(container.width, container.height).build()
        TTAdSdk.getAdManager().createAdNative(activity)
            .loadSplashAd(slot, CsjSplashAdListener(this), config.requestTimeoutMillis.toInt())
    }

    /** The remote gates, in the order of [AdBlockReason]; null when the splash may show. */
    private fun blockReason(): AdBlockReason? {
        val now = System.currentTimeMillis()
        val prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val installed = appContext.packageManager.getPackageInfo(appContext.packageName, 0).firstInstallTime
        fun within(since: Long, minutes: Int) = since > 0L && now - since < minutes * 60_000L
        return when {
            !config.enabled -> AdBlockReason.CONFIG_DISABLED
            !AdSdkInitializer.ensureInitialized(appContext) -> AdBlockReason.SDK_NOT_READY
            SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime() < config.processCoolingMinutes * 60_000L ->
                AdBlockReason.PROCESS_LIMIT
            config.skipPaidVip && VipFeatureManager.isPaidVip() -> AdBlockReason.PAID_VIP
            config.skipTrialVip && VipFeatureManager.isTrialVip() -> AdBlockReason.TRIAL_VIP
            within(installed, config.newUserCoolingMinutes) -> AdBlockReason.NEW_USER
            within(prefs.getLong(KEY_LAST_SHOWN, 0L), config.frequencyCoolingMinutes) -> AdBlockReason.RECENTLY_SHOWN
            within(prefs.getLong("last_purchase", 0L), config.postPurchaseCoolingMinutes) -> AdBlockReason.RECENT_PURCHASE
            else -> null
        }
    }

    /** The ad is on screen: its time starts the frequency cooling and the timeout no longer applies. */
    fun onAdShown() {
        mainHandler.removeCallbacks(timeoutRunnable)
        appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putLong(KEY_LAST_SHOWN, System.currentTimeMillis()).apply()
    }

    /** The shown ad has closed (countdown or its own skip): the host takes the screen back. */
    fun reportClosed() {
        if (loadRequested || destroyed) return
        loadRequested = true
        mainHandler.removeCallbacks(timeoutRunnable)
        clearContainerOnMainThread()
        loadCallback.onClosed()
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
        if (loadRequested || destroyed) return
        loadRequested = true
        mainHandler.removeCallbacks(timeoutRunnable)
        clearContainerOnMainThread()
        val currentActivity = activityRef.get()
        val error = AdError(outcome, reason, message)
        // If the activity is gone, the callback runs on the calling thread.
        if (currentActivity != null) {
            currentActivity.runOnUiThread { if (!destroyed) loadCallback.onError(error) }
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

    private companion object {
        const val SPLASH_CODE_ID = "YOUR_SPLASH_CODE_ID"
        /** Shared with the purchase flow, which writes "last_purchase". */
        const val PREFS = "splash_ad_frequency"
        const val KEY_LAST_SHOWN = "last_shown"
    }
}

/*
 * Starts the ad SDK lazily and reports readiness as a return value, handing the optional callback
 * on to the start result.
 */
package unnamed

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk

/** Told whether the ad SDK started. */
typealias InitResultCallback = (Boolean) -> Unit

/**
 * Starts the ad SDK on first use. [OverlayFlags.enabled] is the "ad SDK ready" flag that
 * [AdSdkInitCallback] sets and the ad loaders read.
 */
object AdSdkInitializer {
    private const val AD_APP_ID = "YOUR_AD_APP_ID"

    /** Returns whether the SDK is ready after this call; a failed start is retried on the next call. */
    @Synchronized
    fun ensureInitialized(context: Context, callback: InitResultCallback? = null): Boolean {
        // Ready only when both the local flag and the SDK agree; in that case the callback hears
        // true at once.
        if (OverlayFlags.enabled && TTAdSdk.isInitSuccess()) {
            callback?.invoke(true)
            return true
        }
        // Synchronized, so concurrent callers start the SDK one at a time; every call that is not
        // ready runs init and start again.
        TTAdSdk.init(context.applicationContext, TTAdConfig.Builder().appId(AD_APP_ID).build())
        TTAdSdk.start(AdSdkInitCallback(callback))
        // If start completes later, this returns false and only the callback hears the outcome.
        return OverlayFlags.enabled
    }
}

/*
 * Reports the first reason an ad cannot be requested, or null when none applies; isAdAvailable
 * turns that reason into a yes or no.
 */
package unnamed

import android.content.Context

/** Banner status: checked first, then shown or blocked. */
enum class BannerAdStatus { CHECKING, READY, BLOCKED }

/** Ads are requested only after the privacy policy is agreed and the ad SDK has started. */
object AdAvailabilityChecker {
    fun blockReason(context: Context): AdBlockReason? = when {
        // Checked first, so the SDK is never started before the policy is agreed; a missing
        // preference counts as not agreed.
        PreferenceReader[context, "sp_key_agree_privacy_policy", false] != true -> AdBlockReason.PRIVACY_NOT_ACCEPTED
        !AdSdkInitializer.ensureInitialized(context) -> AdBlockReason.SDK_NOT_READY
        else -> null
    }

    fun isAdAvailable(context: Context): Boolean = blockReason(context) !in blockingReasons
}

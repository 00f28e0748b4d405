/*
 * Shows a banner ad inside Compose. An availability check first moves the state from CHECKING to
 * READY or BLOCKED, and only READY embeds a native FrameLayout. That view's factory clears
 * whatever ad the shared BannerAdClient still holds, stores weak references to the activity,
 * container and debounced click trigger on that client, then asks the ad SDK for a banner express
 * ad whose load result goes to BannerAdLoadListener. BannerAdDisposable releases the client when
 * the activity changes or the composable leaves.
 */
package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.tool.doodle.presentation.ad.banner.BannerAdClient
import com.tool.doodle.presentation.task.components.BannerAdDisposable
import java.lang.ref.WeakReference

@Composable
fun BannerAdContainer(
    activity: Activity,
    onClick: () -> Unit = EmptyAction,
    modifier: Modifier = Modifier
) {
    // Keyed on activity, so a new activity gets a fresh client while recompositions reuse the same
    // one.
    val client = remember(activity) { BannerAdClient() }
    // The factory lambda runs once per view, so it reads the latest activity and click handler
    // through these holders rather than values captured at first composition.
    val currentActivity = rememberUpdatedState(activity)
    val currentOnClick = rememberUpdatedState(onClick)
    // Also keyed on activity; it starts at CHECKING, which renders nothing until the check
    // finishes.
    val state = remember(activity) { mutableStateOf(BannerAdStatus.CHECKING) }
    val mainHandler = remember { Handler(Looper.getMainLooper()) }

    LaunchedEffect(activity) {
        // Reset first so a READY left from a previous activity does not keep the old view while
        // the new check runs.
        state.value = BannerAdStatus.CHECKING
        val ok = AdAvailabilityChecker.isAdAvailable(activity.application)
        state.value = if (ok) BannerAdStatus.READY else BannerAdStatus.BLOCKED
    }

    // The returned BannerAdDisposable is the disposal result, so its cleanup runs when the
    // activity changes or this composable leaves the tree.
    DisposableEffect(activity) {
        BannerAdDisposable(client)
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(MaterialTheme.colorScheme.surface),
        contentAlignment = Alignment.Center
    ) {
        if (state.value == BannerAdStatus.READY) {
            // Example of the requested size: a 1080 px wide screen at density 2.75 is about 392.7
            // dp wide, so the accepted express size is about 392.7 by 98.2 dp, a 4:1 ratio.
            AndroidView(
                factory = { ctx ->
                    val container = FrameLayout(ctx).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    }
                    val hostActivity = currentActivity.value
                    val trigger = DebouncedTrigger(mainHandler, currentOnClick)
                    (hostActivity as? ComponentActivity)?.let {
                        // Registers the client as a lifecycle observer at most once per client;
                        // the flag is set only after addObserver and the activity assignment both
                        // succeed.
                        if (!client.observerRegistered) {
                            try {
                                it.lifecycle.addObserver(client)
                                client.activity = it
                                client.observerRegistered = true
                            } catch (ex: Exception) {
                                ex.message
                            }
                        }
                    }
                    try {
                        // The listener is cleared, the old ad destroyed and the old container
                        // emptied before the references are replaced, so nothing from a previous
                        // load stays attached when the new request starts.
                        client.expressAd?.setExpressInteractionListener(null)
                    } catch (ex: Exception) {
                        ex.message
                    }
                    try {
                        client.expressAd?.destroy()
                    } catch (ex: Exception) {
                        ex.message
                    }
                    try {
                        (client.containerRef?.get() as? ViewGroup)?.removeAllViews()
                    } catch (ex: Exception) {
                        ex.message
                    }
                    client.expressAd = null
                    client.activityRef = WeakReference(hostActivity)
                    client.containerRef = WeakReference(container)
                    client.callbackRef = WeakReference(trigger)
                    val adNative = TTAdSdk.getAdManager().createAdNative(hostActivity.applicationContext)
                    val dm = hostActivity.resources.displayMetrics
                    val density = dm.density
                    val screenWidthDp = dm.widthPixels / density
                    val expectedWidthDp = screenWidthDp
                    val expectedHeightDp = expectedWidthDp * 0.25f
                    val adSlot = AdSlot.Builder()
                        .setCodeId("YOUR_BANNER_CODE_ID")
                        .setExpressViewAcceptedSize(expectedWidthDp, expectedHeightDp)
                        .setImageAcceptedSize(300, 75)
                        .build()
                    val cb = BannerAdLoadListener(client)
                    adNative.loadBannerExpressAd(adSlot, cb)
                    container
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            )
        }
    }
}

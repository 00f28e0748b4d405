/*
 * Shows a feed ad inside a save dialog through one composable that keeps its own state holders,
 * passes them to a loading function and draws an Android view only once the visible flag is true.
 * Most holders are remembered with entry as key, so a new entry starts with fresh state. Its ad
 * view is disposed when entry changes or the section leaves composition. A shown time is recorded
 * off the main thread, at most once per entry state, when the retry count changes.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.viewinterop.AndroidView
import com.bytedance.sdk.openadsdk.TTFeedAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

@Composable
fun SaveDialogFeedAdSection(
    entry: SaveDialogAction,
    modifier: Modifier = Modifier,
    requireAllow: Boolean = false
) {
    val context = LocalContext.current
    // Walks down the ContextWrapper chain to the hosting Activity. It yields null when the chain
    // ends at a context that is not an Activity.
    val activity = remember(context) {
        var ctx: Context = context
        while (ctx is ContextWrapper && ctx !is Activity) {
            ctx = ctx.baseContext
        }
        ctx as? Activity
    }

    // Remembered without a key, so one instance lasts for the whole time this section stays in
    // composition.
    val frequencyManager = remember { SaveDialogAdFrequencyManager(context) }
    val feedAdLoader = remember { FeedAdLoader() }

    // A new entry starts hidden and unloaded, with zero retries.
    val isVisible = remember(entry) { mutableStateOf(false) }
    val isLoading = remember(entry) { mutableStateOf(false) }
    val adViewState = remember(entry) { mutableStateOf<View?>(null) }
    val adState = remember(entry) { mutableStateOf<TTFeedAd?>(null) }
    val retryCountState = remember(entry) { mutableStateOf(0) }
    val errorMessage = remember(entry) { mutableStateOf<String?>(null) }
    val adRequested = remember(entry) { mutableStateOf(false) }
    val retryCount = retryCountState.value

    // Runs again on each retry count change. Recording needs requireAllow and a held view, and the
    // adRequested flag blocks a second recording once set.
    LaunchedEffect(retryCount) {
        if (requireAllow && adViewState.value != null && !adRequested.value) {
            withContext(Dispatchers.IO) {
                frequencyManager.recordShown(System.currentTimeMillis())
            }
            adRequested.value = true
        }
    }

    // onDispose captures the holders of the entry being left, so the old view is released before
    // the new entry's state takes over.
    DisposableEffect(entry) {
        onDispose {
            AdViewFactory.disposeAdView(adViewState.value)
            adViewState.value = null
            adState.value = null
        }
    }

    val density = LocalDensity.current
    BoxWithConstraints(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // Width in whole pixels, for example 360dp at density 2.75 gives 990. A change restarts
        // the load effect below.
        val containerWidthPx = remember(maxWidth, density) {
            with(density) { maxWidth.toPx().roundToInt() }
        }

        // Any key change cancels the running load and starts a new one.
        LaunchedEffect(entry, activity, requireAllow, containerWidthPx) {
            loadSaveDialogAdIfAllowed(
                activity = activity,
                frequencyManager = frequencyManager,
                feedAdLoader = feedAdLoader,
                containerWidth = containerWidthPx,
                requireAllow = requireAllow,
                adViewState = adViewState,
                adState = adState,
                isVisible = isVisible,
                isLoading = isLoading,
                errorMessage = errorMessage,
                adRequested = adRequested,
                retryCountState = retryCountState
            )
        }

        // A held view stays undrawn until the visible flag is set.
        if (!isVisible.value) {
            return@BoxWithConstraints
        }

        adViewState.value?.let { container ->
            AndroidView(
                factory = AdViewFactory.create,
                modifier = Modifier.fillMaxWidth(),
                update = NativeAdBinder(
                    view = container,
                    state = adState
                )
            )
        }
    }
}

/*
 * Places an ad view into a host container and registers non-express feed ads for interaction. Work
 * happens only when the view's parent differs from the container, so repeated calls with the same
 * container do nothing. The ad is read from the state at bind time; if it is null, only the view
 * is attached.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd

class NativeAdBinder(
    val view: View,
    val state: MutableState<TTFeedAd?>
) : Function1<FrameLayout, Unit> {
    override fun invoke(container: FrameLayout) {
        if (view.parent != container) {
            (view.parent as? ViewGroup)?.removeView(view)
            // Clears earlier children so the container holds only this view.
            container.removeAllViews()
            // -1 and -2 are match-parent width and wrap-content height.
            container.addView(view, ViewGroup.LayoutParams(-1, -2))
            
            state.value?.let { ad ->
                val isExpress = ad.mediationManager?.isExpress == true
                
                // A null mediation manager counts as non-express, so such ads are registered too.
                if (!isExpress) {
                    try {
                        ad.registerViewForInteraction(
                            container, 
                            listOf(view), 
                            listOf(view), 
                            emptyList(), 
                            null, 
                            object : TTNativeAd.AdInteractionListener {
                                override fun onAdClicked(view: View?, ad: TTNativeAd?) {}
                                override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {}
                                override fun onAdShow(ad: TTNativeAd?) {}
                            }
                        )
                    } catch (e: Exception) {
                        // Registration failures are ignored
                    }
                }
            }
        }
    }
}

/*
 * Creates plain frames for ad views and detaches those views again.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/** The frame a feed ad's view is bound into, and its removal when the ad goes. */
object AdViewFactory {
    val create: (Context) -> FrameLayout = { context -> FrameLayout(context) }

    /**
     * Detaches the view from its parent; a null view, or one without a ViewGroup parent, is left
     * alone.
     */
    fun disposeAdView(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}

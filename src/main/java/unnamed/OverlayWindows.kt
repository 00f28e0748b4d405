/*
 * Manages the overlay's windows. OverlayViewManager adds, moves and removes views under string
 * keys, and LayoutParamsFactory builds their overlay params that never take focus.
 * AnimationUpdateListener moves the toolbar window frame by frame through that manager.
 * PenSettingsPanel2Content draws the pen panel from the overlay state, and OverlayCloseAction
 * sends the user back to the home Activity.
 */
package unnamed

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.tool.doodle.presentation.screen.home2.DoodleHomeActivityCompose
import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/** The overlay's windows by key ("board", "overlayToolbar", "penSettingsPanel"). */
class OverlayViewManager(val windowManager: WindowManager) {
    /**
     * Keeps insertion order, so removeAll detaches windows in the order they were added.
     */
    val activeViews = LinkedHashMap<String, View>()

    fun addView(key: String, view: View, params: WindowManager.LayoutParams) {
        // The window manager is called first, so a view it rejects is never recorded.
        windowManager.addView(view, params)
        activeViews[key] = view
    }

    fun updateView(key: String, params: WindowManager.LayoutParams) {
        // An unknown key does nothing.
        activeViews[key]?.let { windowManager.updateViewLayout(it, params) }
    }

    fun removeView(key: String) {
        // removeViewImmediate detaches the view before returning rather than later.
        activeViews.remove(key)?.let { windowManager.removeViewImmediate(it) }
    }

    fun removeAll() {
        // Iterates over a copy of the keys because removeView changes the map.
        activeViews.keys.toList().forEach(::removeView)
    }
}

/** Window params of the overlay: windows over other apps that never take the focus. */
class LayoutParamsFactory(val context: Context) {
    /**
     * The result is truncated, so 16dp at density 2.75 gives 44px.
     */
    fun toPx(dp: Int): Int = (dp * context.resources.displayMetrics.density).toInt()

    /**
     * Uses TYPE_APPLICATION_OVERLAY on Android 8 and later and TYPE_PHONE before that, and both
     * need the overlay permission.
     */
    fun overlayParams(width: Int, height: Int, flags: Int) = WindowManager.LayoutParams(
        width,
        height,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
        flags,
        PixelFormat.TRANSLUCENT,
    )

    /** The toolbar, 16dp off the edge of its position. */
    fun createToolbarLayoutParams(position: ToolbarPosition) = overlayParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
    ).apply {
        // FLAG_LAYOUT_NO_LIMITS lets the toolbar be placed partly off-screen. The 16dp inset goes
        // into x for side positions and into y for top and bottom ones.
        gravity = position.getGravity()
        x = if (position.isSideAnchored) toPx(16) else 0
        y = if (position.isSideAnchored) 0 else toPx(16)
    }

    /** The pen panel, on the toolbar's edge past the toolbar (16dp off, 48dp deep, its 18dp tag). */
    fun createLayoutParams(position: ToolbarPosition) = overlayParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
    ).apply {
        // Uses the same gravity as the toolbar with an 88dp inset, and it does not have
        // FLAG_LAYOUT_NO_LIMITS.
        gravity = position.getGravity()
        x = if (position.isSideAnchored) toPx(88) else 0
        y = if (position.isSideAnchored) 0 else toPx(88)
    }
}

/** One frame of the toolbar's 200ms slide from (fromX, fromY) to (toX, toY). */
class AnimationUpdateListener(
    val params: WindowManager.LayoutParams,
    val fromX: Int,
    val toX: Int,
    val fromY: Int,
    val toY: Int,
    val helper: OverlayLayoutHelper,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Floats, as an ofFloat animator does, or this cast throws.
        val fraction = animation.animatedValue as Float
        // With fromX 0 and toX 100 at fraction 0.25, x = 25, and results are truncated toward
        // zero.
        params.x = (fromX + (toX - fromX) * fraction).toInt()
        params.y = (fromY + (toY - fromY) * fraction).toInt()
        // The same params object is changed and applied again each frame, and once
        // "overlayToolbar" has been removed these updates do nothing.
        helper.windowManager.updateView("overlayToolbar", params)
    }
}

/**
 * The overlay's pen panel: the home screen's floating pen panel on the overlay's state; its colour,
 * size and alpha go to the overlay's state manager.
 */
@Composable
fun PenSettingsPanel2Content(host: OverlayComposeViewFactory, forwarding: (HomeEvent) -> Unit) {
    // Recomposes whenever the owner's state flow emits.
    val state by host.owner.stateFlow.collectAsState()
    // contentBuilder turns the overlay state into the panel's state, and every panel event goes to
    // forwarding unchanged.
    FloatingPenSettingsPanelV2(state = host.contentBuilder(state), onEvent = forwarding)
}

/**
 * The toolbar's exit: back to the home screen, which stops the overlay service as a tap on the
 * notification does.
 */
class OverlayCloseAction(private val host: OverlayComposeHost) : () -> Unit {
    override fun invoke() {
        val context = host.composeHost.context
        // CLEAR_TOP together with SINGLE_TOP reuses a running home Activity and delivers this
        // intent to its onNewIntent. NEW_TASK is needed because the context need not be an
        // Activity.
        context.startActivity(Intent(context, DoodleHomeActivityCompose::class.java).apply {
            action = "com.tool.doodle.ACTION_RETURN_FROM_OVERLAY"
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        })
    }
}

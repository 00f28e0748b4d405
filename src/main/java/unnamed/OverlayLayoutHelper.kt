/*
 * Positions a floating toolbar window, keyed "overlayToolbar" in the view manager, and lets the
 * user drag it to a screen edge. onDrag moves layoutParams by each finger delta, mirrored for
 * right or bottom gravity, and pushes the params to the window. onDragEnd turns the final offset
 * into a top-left point, resolves the nearest ToolbarGravity, and either animates back to the
 * current edge or hands the new gravity to the state manager. Callers must set layoutParams,
 * screenWidth and screenHeight first: without layoutParams both drag methods return at once, and
 * both screen sizes start at 0.
 */
package unnamed

import android.animation.ValueAnimator
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import androidx.compose.ui.geometry.Offset
import com.tool.doodle.annotation.overlay.service.AnnotationOverlayService

class OverlayLayoutHelper(
    context: AnnotationOverlayService,
    val windowManager: OverlayViewManager,
    val layoutParamsFactory: LayoutParamsFactory,
    val overlayScope: OverlayStateManager
) {

    val context: Context = context

    /**
     * True from the first onDrag step until onDragEnd; it decides when the pre-drag size is
     * captured.
     */
    var dragging: Boolean = false
    var savedX: Int? = null
    /**
     * Captured at drag start; null when the view was missing or had no positive size, in which
     * case onDragEnd falls back to the dp-based sizes.
     */
    var savedWidth: Int? = null
    var savedHeight: Int? = null
    var screenWidth: Int = 0
    var screenHeight: Int = 0
    var startX: Float = 0f
    var startY: Float = 0f
    var layoutParams: WindowManager.LayoutParams? = null
    var animationStartTime: Long = 0L
    /**
     * A single animator, reused for every bounds animation and cancelled when a drag starts.
     */
    var sizeAnimator: ValueAnimator? = null

    /**
     * WRAP_CONTENT measures unbounded, MATCH_PARENT takes the stored screen size exactly, and any
     * other value is an exact pixel size; for example, width 300 gives EXACTLY 300.
     */
    fun measureView(view: View, params: WindowManager.LayoutParams) {
        view.measure(
            when (val width = params.width) {
                WRAP_CONTENT -> View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                MATCH_PARENT -> View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY)
                else -> View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
            },
            when (val height = params.height) {
                WRAP_CONTENT -> View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                MATCH_PARENT -> View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.EXACTLY)
                else -> View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            }
        )
    }

    /**
     * 400 dp when side-anchored, 56 dp otherwise, truncated to px; for example, 56 dp at density
     * 2.0 gives 112.
     */
    fun getWidthPx(gravity: ToolbarGravity): Int {
        val displayMetrics = context.resources.displayMetrics
        val density = displayMetrics.density
        return ((if (gravity.isSideAnchored) 400 else 56) * density).toInt()
    }

    /**
     * 56 dp when side-anchored, 300 dp otherwise; for example, 300 dp at density 2.75 gives 825
     * px.
     */
    fun getHeightPx(gravity: ToolbarGravity): Int {
        val displayMetrics = context.resources.displayMetrics
        val density = displayMetrics.density
        return ((if (gravity.isSideAnchored) 56 else 300) * density).toInt()
    }

    fun animateBounds(x: Int, y: Int, width: Int, height: Int, params: WindowManager.LayoutParams) {
        // Cancelling and clearing the listeners first leaves only the newest target driving the
        // shared 200 ms, 0-to-1 run.
        sizeAnimator?.cancel()
        val animator = sizeAnimator ?: ValueAnimator.ofFloat(0.0f, 1.0f).also { sizeAnimator = it }
        animator.removeAllUpdateListeners()
        animator.duration = 200L
        animator.addUpdateListener(AnimationUpdateListener(params, x, width, y, height, this))
        animator.start()
    }

    /** One step of a long-press drag: the toolbar window follows the finger in its gravity's frame. */
    fun onDrag(delta: Offset) {
        val params = layoutParams ?: return
        // Only the first step of a drag captures sizes and stops a running bounds animation, which
        // would otherwise keep rewriting the params under the finger.
        if (!dragging) {
            dragging = true
            sizeAnimator?.cancel()
            // The size before the drag is what the snap measures from.
            val view = windowManager.activeViews["overlayToolbar"]
            savedWidth = view?.width?.takeIf { it > 0 }
            savedHeight = view?.height?.takeIf { it > 0 }
        }
        val horizontal = params.gravity and Gravity.HORIZONTAL_GRAVITY_MASK
        val vertical = params.gravity and Gravity.VERTICAL_GRAVITY_MASK
        // With RIGHT gravity, x counts from the right edge, so a rightward move (positive delta.x)
        // lowers x; BOTTOM does the same for y. toInt truncates each step's delta toward zero.
        params.x += (if (horizontal == Gravity.RIGHT) -delta.x else delta.x).toInt()
        params.y += (if (vertical == Gravity.BOTTOM) -delta.y else delta.y).toInt()
        windowManager.updateView("overlayToolbar", params)
    }

    /** The drag's end: the toolbar snaps to the screen edge nearest to where it was let go. */
    fun onDragEnd() {
        // With no params the method returns before dragging is cleared.
        val params = layoutParams ?: return
        val scope = overlayScope
        dragging = false
        val current = scope.readonlyState.value.toolbarPosition
        val width = savedWidth ?: getHeightPx(current)
        val height = savedHeight ?: getWidthPx(current)
        // For example, RIGHT gravity with screenWidth 1080, x 40 and width 154 gives left 1080 -
        // 40 - 154 = 886; a centered gravity adds x to the centered position.
        val left = when (params.gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.LEFT -> params.x
            Gravity.RIGHT -> screenWidth - params.x - width
            else -> (screenWidth - width) / 2 + params.x
        }
        val top = when (params.gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.TOP -> params.y
            Gravity.BOTTOM -> screenHeight - params.y - height
            else -> (screenHeight - height) / 2 + params.y
        }
        val position = ToolbarGravity.GravityResolver.resolve(
            width, height, screenWidth, screenHeight, left.toFloat(), top.toFloat()
        )
        if (position == current) {
            // The same edge: no new state, so the slide back is started here.
            val inset = layoutParamsFactory.toPx(16)
            // The converted 16-unit inset goes in as the third argument for a side-anchored
            // position and as the fourth otherwise; the saved sizes are then cleared.
            animateBounds(params.x, params.y, if (position.isSideAnchored) inset else 0, if (position.isSideAnchored) 0 else inset, params)
            savedWidth = null
            savedHeight = null
        } else {
            // In this branch the saved sizes are kept.
            scope.setToolbarPosition(position)
        }
    }
}

package unnamed

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import com.tool.doodle.annotation.overlay.service.AnnotationOverlayService

class OverlayLayoutHelper(
    context: AnnotationOverlayService,
    val windowManager: OverlayViewManager,
    val layoutParamsFactory: LayoutParamsFactory,
    val overlayScope: OverlayStateManager?
) {

    val context: Context = context

    var dragging: Boolean = false
    var savedX: Int? = null
    var savedWidth: Int? = null
    var savedHeight: Int? = null
    var screenWidth: Int = 0
    var screenHeight: Int = 0
    var startX: Float = 0f
    var startY: Float = 0f
    var layoutParams: WindowManager.LayoutParams? = null
    var animationStartTime: Long = 0L
    var sizeAnimator: ValueAnimator? = null

    /**
     * WRAP_CONTENT measures unbounded; MATCH_PARENT uses screenWidth/screenHeight, which are 0
     * until assigned, giving a zero-sized measure.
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
     * Size in dp scaled by density; side-anchored toolbars are 400 x 56 dp, others 56 x 300 dp.
     * Example: density 2.0 gives 800 px here.
     */
    fun getWidthPx(gravity: ToolbarGravity): Int {
        val displayMetrics = context.resources.displayMetrics
        val density = displayMetrics.density
        return ((if (gravity.isSideAnchored()) 400 else 56) * density).toInt()
    }

    fun getHeightPx(gravity: ToolbarGravity): Int {
        val displayMetrics = context.resources.displayMetrics
        val density = displayMetrics.density
        return ((if (gravity.isSideAnchored()) 56 else 300) * density).toInt()
    }

    fun animateBounds(x: Int, y: Int, width: Int, height: Int, params: WindowManager.LayoutParams) {
        // Cancels any running resize first, so two animations never write to params at the same
        // time.
        sizeAnimator?.cancel()
        // A single animator is reused; removing old update listeners keeps only the latest target
        // driving the 200 ms animation.
        val animator = sizeAnimator ?: ValueAnimator.ofFloat(0.0f, 1.0f).also { sizeAnimator = it }
        animator.removeAllUpdateListeners()
        animator.duration = 200L
        animator.addUpdateListener(AnimationUpdateListener(params, x, width, y, height, this))
        animator.start()
    }
}

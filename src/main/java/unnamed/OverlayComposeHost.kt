/*
 * Builds the overlay's views. createComposeView makes a ComposeView through
 * OverlayComposeViewFactory and fills it with OverlayToolbarContent, wired to action objects and
 * the given callbacks. The companion's createOverlayLayout builds a transparent FrameLayout
 * holding a full-size BoardSurfaceView, which it also stores on the controller.
 */
package unnamed

import android.graphics.Color
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import com.tool.doodle.annotation.overlay.lifecycle.ServiceLifecycleOwner
import com.tool.doodle.annotation.overlay.service.AnnotationOverlayService
import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView

class OverlayComposeHost(
    context: AnnotationOverlayService,
    val overlayPresenter: OverlayStateManager,
    private val lifecycleOwnerProvider: () -> ServiceLifecycleOwner?,
    private val stateAdapter: (OverlayState2?) -> DoodleState
) {
    /**
     * Built once per host from the constructor dependencies; the same factory also serves as the
     * toolbar's viewModel.
     */
    val composeHost = OverlayComposeViewFactory(
        context,
        overlayPresenter,
        lifecycleOwnerProvider,
        stateAdapter
    )

    fun createComposeView(
        callback: OverlayHostCallback,
        listener: OverlayHostListener,
        handler: OverlayHostHandler
    ): ComposeView {
        // These three actions receive this host and are created fresh on every call, so each
        // ComposeView gets its own instances.
        val eventDispatch = EventDispatchLambda(this)
        val drawingToggle = DrawingToggleAction(this)
        val closeAction = OverlayCloseAction(this)

        // The lambda receives the state object supplied by the factory and passes it straight to
        // the toolbar as state.
        return composeHost.createComposeView {
            OverlayToolbarContent(
                state = it, viewModel = composeHost, onAction = eventDispatch, onClose = drawingToggle,
                onRedo = callback, onClear = closeAction, onDragStart = listener,
                onDragEnd = handler
            )
        }
    }

    companion object {
        fun createOverlayLayout(controller: OverlayEraserController): FrameLayout {
            val service = controller.service
            val root = FrameLayout(service).apply {
                setBackgroundColor(Color.TRANSPARENT)
            }

            // The surface fills the root layout and has a transparent background, so content
            // beneath the overlay remains visible.
            val surfaceView = BoardSurfaceView(service).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                setBackgroundColor(Color.TRANSPARENT)
                // Making the view clickable lets it take touch events instead of passing them to
                // views below.
                isClickable = true
                isFocusable = true

                // The touch listener gets both this surface and the controller, so gestures can
                // reach controller logic.
                setActivityCallback(BoardTouchListener(this, controller))
            }
            // The controller keeps this surface as boardSurface even before it is added to the
            // root layout.
            controller.boardSurface = surfaceView

            root.addView(surfaceView)
            return root
        }
    }
}

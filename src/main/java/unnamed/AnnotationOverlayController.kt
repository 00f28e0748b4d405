/*
 * Builds and tears down a floating annotation overlay for a service: a full-screen board window
 * and a toolbar window, registered with an OverlayViewManager under string keys. showOverlay
 * creates a fresh OverlayStateManager and wires the board, the toolbar's Compose host and the drag
 * helper to it. It then launches observeState in the overlay lifecycle's scope. hideOverlay
 * cancels animation, removes the windows, stops the lifecycle and clears every reference, so
 * showOverlay can run again. The companion sets hidden LayoutParams bits through reflection and
 * does nothing where a field cannot be found.
 */
package unnamed

import android.content.Context
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
import android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
import android.view.WindowManager.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.tool.doodle.annotation.overlay.service.AnnotationOverlayService
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import java.lang.reflect.Field
import kotlinx.coroutines.launch

typealias OverlayViewController = AnnotationOverlayController

/**
 * The overlay's windows, owned by the service: the full-screen "board" drawn over other apps, the
 * "overlayToolbar" and, while open, the "penSettingsPanel". showOverlay builds them around one
 * OverlayStateManager and follows its state (observeState); hideOverlay takes them down.
 */
class AnnotationOverlayController(val service: AnnotationOverlayService) : OverlayHost.Callback {
    /**
     * Taken from the service, since the overlay windows belong to it rather than to an activity.
     */
    val windowManager = service.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * Supplies the lifecycle owner and the coroutine scope that the toolbar's Compose host and the
     * state observer use.
     */
    val lifecycle = OverlayLifecycleController()
    var viewManager: OverlayViewManager? = null
    var stateManager: OverlayStateManager? = null
    var viewFactory: OverlayComposeHost? = null
    var layoutFactory: LayoutParamsFactory? = null
    var boardRuntime: OverlayEraserController? = null
    var toolbarDragController: OverlayLayoutHelper? = null
    var rootLayout: FrameLayout? = null

    /** The board window's params, changed on each switch between drawing and pass-through. */
    var layoutParams: WindowManager.LayoutParams? = null

    /** True while the board lets touches through to the app below. */
    var isShowing = false

    /** Drawing: the board takes the touches but never the focus, so keys stay with the app. */
    val baseFlags = FLAG_NOT_FOCUSABLE or FLAG_LAYOUT_IN_SCREEN or FLAG_HARDWARE_ACCELERATED

    /** Pass-through: the board takes no touches. */
    val defaultOffset = baseFlags or FLAG_NOT_TOUCHABLE

    /** Touches pass another app's window only at an opacity of 0.8 or less (API 31+). */
    val scaleStep = 0.8f

    fun showOverlay() {
        // viewManager doubles as the shown flag, so a second call while shown does nothing.
        if (viewManager != null) return
        // Started first, so the scope and owner exist before any Compose view is created or
        // observeState is launched.
        lifecycle.start()
        val state = OverlayStateManager(service, PenStateApplier, this, PenSettingsStore2(service))
        stateManager = state
        val manager = OverlayViewManager(windowManager)
        viewManager = manager
        val layouts = LayoutParamsFactory(service)
        layoutFactory = layouts

        val board = OverlayEraserController(service, state)
        boardRuntime = board
        val root = OverlayComposeHost.createOverlayLayout(board)
        rootLayout = root
        // The board fills the screen and starts in drawing mode with baseFlags; the same params
        // object is later edited to switch modes.
        val boardParams = layouts.overlayParams(MATCH_PARENT, MATCH_PARENT, baseFlags)
        layoutParams = boardParams
        manager.addView("board", root, boardParams)
        // Runs before the saved tool is applied below, so the tool selection has the final say.
        board.startEraserMode()
        // The saved pen (or eraser) is put on the fresh board.
        state.handleEvent(HomeEvent.ColorSelection.SelectTool(state.readonlyState.value.currentTool))

        val host = OverlayComposeHost(service, state, { lifecycle.lifecycleOwner }, ::toDoodleState)
        viewFactory = host
        val helper = OverlayLayoutHelper(service, manager, layouts, state)
        toolbarDragController = helper
        // Captured once at show time; a rotation while shown does not update these values.
        helper.screenWidth = service.resources.displayMetrics.widthPixels
        helper.screenHeight = service.resources.displayMetrics.heightPixels
        // Taps toggle expansion, drags go to the helper, and the end of a drag is reported to the
        // helper.
        val toolbar = host.createComposeView(state::toggleExpansion, helper::onDrag) { helper.onDragEnd() }
        // The toolbar opens at the position saved in the state, and the helper keeps this same
        // params object to move it.
        val toolbarParams = layouts.createToolbarLayoutParams(state.readonlyState.value.toolbarPosition)
        helper.layoutParams = toolbarParams
        manager.addView("overlayToolbar", toolbar, toolbarParams)

        // Runs in the overlay lifecycle's scope; when that scope is null, nothing observes the
        // state.
        lifecycle.scope?.launch { observeState(this@AnnotationOverlayController) }
    }

    fun hideOverlay() {
        // Nothing to do when not shown, so repeated hides do no harm.
        val manager = viewManager ?: return
        // Cancelled before the windows go, so the animation does not act on a removed toolbar.
        toolbarDragController?.sizeAnimator?.cancel()
        manager.removeAll()
        lifecycle.stop()
        boardRuntime?.release()
        // Every reference is cleared, so the next showOverlay builds fresh objects and passes its
        // viewManager check; isShowing returns to drawing mode.
        viewManager = null
        stateManager = null
        viewFactory = null
        layoutFactory = null
        boardRuntime = null
        toolbarDragController = null
        rootLayout = null
        layoutParams = null
        isShowing = false
    }

    /** The toolbar and the pen panel read the overlay's state in the home screen's shape. */
    fun toDoodleState(state: OverlayState2?): DoodleState {
        // A null state is drawn as a default OverlayState2.
        val overlay = state ?: OverlayState2()
        // The open pen settings panel maps to currentPanel 3, and no panel to 0.
        return DoodleState(
            pen = PenState(overlay.currentTool, overlay.currentPenType, overlay.penConfigs),
            board = BoardState2(canUndo = overlay.canUndo, canRedo = overlay.canRedo),
            currentPanel = if (overlay.showPenSettingsPanel) 3 else 0,
        )
    }

    /** Undo, redo and clear change the strokes: the board is drawn again. */
    override fun notifyEvent(id: BusinessId) {
        // The redraw is scheduled rather than done at once, and it is labelled with the business
        // id's name.
        boardRuntime?.scheduleRedraw(id.name, false)
    }

    override fun onReset() {
        // Closing the pen panel also asks for a redraw, labelled panel-closed.
        boardRuntime?.scheduleRedraw("panel-closed", false)
    }

    companion object {
        /** Hidden fields of WindowManager.LayoutParams; null where the platform has none. */
        val privateFlagsField = lazy { hiddenField("privateFlags") }
        val inputFeaturesField = lazy { hiddenField("inputFeatures") }

        /** INPUT_FEATURE_NO_INPUT_CHANNEL: no input reaches the window at all. */
        private val noInputChannel by lazy { hiddenConstant("INPUT_FEATURE_NO_INPUT_CHANNEL", 0x1) }

        /** PRIVATE_FLAG_TRUSTED_OVERLAY: touches pass the window whatever its opacity. */
        private val trustedOverlay by lazy { hiddenConstant("PRIVATE_FLAG_TRUSTED_OVERLAY", 0x20000000) }

        @JvmStatic
        fun setNoInputChannelFlag(params: WindowManager.LayoutParams, enable: Boolean) {
            // A null field, where the lookup failed, makes this a no-op.
            setBits(inputFeaturesField.value, params, noInputChannel, enable)
        }

        /** Only where useFix holds (some vendors' builds need it for pass-through). */
        @JvmStatic
        fun setTrustedOverlayFlag(params: WindowManager.LayoutParams, useFix: Boolean, enable: Boolean) {
            // When useFix is false, params is left untouched.
            if (useFix) setBits(privateFlagsField.value, params, trustedOverlay, enable)
        }

        /**
         * Any failed lookup gives null instead of throwing.
         */
        private fun hiddenField(name: String): Field? =
            runCatching { WindowManager.LayoutParams::class.java.getField(name) }.getOrNull()

        /**
         * Reads a static int field; on any failure the given fallback is returned.
         */
        private fun hiddenConstant(name: String, fallback: Int): Int =
            runCatching { WindowManager.LayoutParams::class.java.getField(name).getInt(null) }.getOrDefault(fallback)

        private fun setBits(field: Field?, params: WindowManager.LayoutParams, bits: Int, on: Boolean) {
            field ?: return
            // Changes only the given bits and keeps the rest. With value 0x21 and bits 0x20,
            // clearing gives 0x01 and setting keeps 0x21. Any reflection failure is swallowed.
            runCatching {
                val value = field.getInt(params)
                field.setInt(params, if (on) value or bits else value and bits.inv())
            }
        }
    }
}

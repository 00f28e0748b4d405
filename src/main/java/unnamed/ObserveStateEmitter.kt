/*
 * Keeps the overlay windows in step with each emitted overlay state. For every state it does four
 * things in order. It adds or removes the pen settings panel view, and switches the board window
 * between passthrough and interactive when the interaction mode changes. It then re-lays out the
 * toolbar window for the state's toolbar position, and re-positions an open panel when that
 * position differs from the one held in holder. The holder is shared across emissions, so its last
 * value carries over between calls. Controller members are read with !!, so they must be set
 * before collection starts.
 */
package unnamed

import android.os.Build
import android.view.Gravity
import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import java.util.Locale

class ObserveStateEmitter(
    private val controller: OverlayViewController,
    private val holder: Ref.ObjectRef<ToolbarPosition?>
) : FlowCollector<OverlayState2> {
    override suspend fun emit(value: OverlayState2) {
        val state = value
        val overlayController = controller

        if (state.showPenSettingsPanel) {
            val viewManager = overlayController.viewManager!!
            // The key check makes the panel be built only once while it stays requested, instead
            // of once per emission.
            if (!viewManager.activeViews.containsKey("penSettingsPanel")) {
                // The position is read from the state manager's current value, not from the
                // emitted state.
                val position = overlayController.stateManager!!.readonlyState.value.toolbarPosition
                val viewFactory = overlayController.viewFactory!!
                val forwarder = StateEventForwarder(viewFactory)
                val composeHost = viewFactory.composeHost
                val panelView = composeHost.createComposeView {
                    PenSettingsPanel2Content(
                        host = composeHost,
                        forwarding = forwarder
                    )
                }
                val layout = overlayController.layoutFactory!!.createLayoutParams(position)
                viewManager.addView("penSettingsPanel", panelView, layout)
            }
        } else {
            val viewManager = overlayController.viewManager!!
            // Removal happens only if a panel is present, so repeated hidden states do nothing.
            if (viewManager.activeViews.containsKey("penSettingsPanel")) {
                overlayController.viewManager!!.removeView("penSettingsPanel")
            }
        }

        val isPassthrough = state.interactionMode == DrawMode.PASSTHROUGH
        // Here isShowing tracks passthrough mode, so flags, alpha and redraws are reapplied only
        // when the mode actually changes.
        if (isPassthrough != overlayController.isShowing) {
            overlayController.isShowing = isPassthrough
            val layoutParams = overlayController.layoutParams
            if (layoutParams != null) {
                val brandKeywords = listOf("huawei", "honor", "redmi")
                val deviceBrand = Build.BRAND?.lowercase(Locale.ROOT).orEmpty()
                val deviceManufacturer = Build.MANUFACTURER?.lowercase(Locale.ROOT).orEmpty()
                // The trusted-overlay fix applies only on API 31 or later and when the lowercased
                // brand or manufacturer contains one of the fixed keywords. The result is passed
                // to setTrustedOverlayFlag in both branches.
                val shouldUseTrustedFix = Build.VERSION.SDK_INT >= 31 && (brandKeywords.any(deviceBrand::contains) || brandKeywords.any(deviceManufacturer::contains))
                // Passthrough switches the flags to defaultOffset and the alpha to scaleStep,
                // marks the window as having no input channel, disables the whiteboard and hides
                // the root layout. The else branch restores baseFlags, full alpha and input, and
                // shows the layout again.
                if (isPassthrough) {
                    layoutParams.flags = overlayController.defaultOffset
                    layoutParams.alpha = overlayController.scaleStep
                    OverlayViewController.setNoInputChannelFlag(layoutParams, true)
                    val boardSurface = overlayController.boardRuntime!!.boardSurface
                    boardSurface?.setWhiteboardEnable(false)
                    OverlayViewController.setTrustedOverlayFlag(layoutParams, shouldUseTrustedFix, true)
                    overlayController.rootLayout?.visibility = View.INVISIBLE
                } else {
                    layoutParams.flags = overlayController.baseFlags
                    layoutParams.alpha = 1.0f
                    OverlayViewController.setNoInputChannelFlag(layoutParams, false)
                    val boardSurface = overlayController.boardRuntime!!.boardSurface
                    boardSurface?.setWhiteboardEnable(true)
                    // After re-enabling the surface, this requests a redraw tagged
                    // "interaction-mode".
                    overlayController.boardRuntime!!.scheduleRedraw("interaction-mode", false)
                    OverlayViewController.setTrustedOverlayFlag(layoutParams, shouldUseTrustedFix, false)
                    overlayController.rootLayout?.visibility = View.VISIBLE
                }
                overlayController.layoutParams = layoutParams
                // Without this push to the window under "board", the changed flags and alpha would
                // not take effect.
                overlayController.viewManager!!.updateView("board", layoutParams)

                val privateFlagsValue = OverlayViewController.privateFlagsField.value?.let { field ->
                    runCatching { field.getInt(layoutParams) }.getOrNull()
                }
                val inputFeaturesValue = OverlayViewController.inputFeaturesField.value?.let { field ->
                    runCatching { field.getInt(layoutParams) }.getOrNull()
                }
            }
        }

        val screenRefresher = overlayController.toolbarDragController!!
        val position = state.toolbarPosition
        val layout = screenRefresher.layoutParams
        if (layout != null) {
            val previousPosition = screenRefresher.overlayScope.readonlyState.value.toolbarPosition
            val currentGravity = layout.gravity
            var currentX = layout.x
            var currentY = layout.y
            val toolbarView = screenRefresher.windowManager.activeViews["overlayToolbar"]
            // The width prefers the cached savedWidth, then the toolbar view's measured width if
            // it is positive, and otherwise getHeightPx of the previous position. The height works
            // the same way with getWidthPx.
            val savedWidth = screenRefresher.savedWidth ?: if (toolbarView?.measuredWidth ?: 0 > 0) toolbarView!!.measuredWidth else screenRefresher.getHeightPx(previousPosition)
            val savedHeight = screenRefresher.savedHeight ?: if (toolbarView?.measuredHeight ?: 0 > 0) toolbarView!!.measuredHeight else screenRefresher.getWidthPx(previousPosition)
            val factory = screenRefresher.layoutParamsFactory
            // -2 is WRAP_CONTENT, so the toolbar window sizes itself to its content.
            val targetLayoutWidth = -2
            layout.width = targetLayoutWidth
            val targetLayoutHeight = -2
            layout.height = targetLayoutHeight
            val targetGravity = position.getGravity()
            layout.gravity = targetGravity
            // Side-anchored positions get a 16 (toPx) horizontal margin and y 0; other positions
            // get x 0 and a 16 vertical margin.
            val targetX = if (position.isSideAnchored) factory.toPx(16) else 0
            layout.x = targetX
            val targetY = if (position.isSideAnchored) 0 else factory.toPx(16)
            layout.y = targetY
            val posX = layout.x
            if (currentGravity != layout.gravity) {
                // Width and height were just set to -2, so these always fall back to getHeightPx
                // and getWidthPx of the new position.
                var preLayoutWidth = if (layout.width > 0) layout.width else screenRefresher.getHeightPx(position)
                var preLayoutHeight = if (layout.height > 0) layout.height else screenRefresher.getWidthPx(position)
                val screenWidth = screenRefresher.screenWidth
                val screenHeight = screenRefresher.screenHeight
                // This converts the old offsets into left and top coordinates. With RIGHT gravity,
                // x 20, screen width 1080 and width 100, the result is 1080-20-100=960. With
                // centred gravity, x 0 becomes 0+540=540.
                if ((currentGravity and Gravity.HORIZONTAL_GRAVITY_MASK) != Gravity.LEFT) {
                    currentX = if ((currentGravity and Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                        screenWidth - currentX - savedWidth
                    } else {
                        currentX + (screenWidth / 2)
                    }
                }
                if ((currentGravity and Gravity.VERTICAL_GRAVITY_MASK) != Gravity.TOP) {
                    currentY = if ((currentGravity and Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                        screenHeight - currentY - savedHeight
                    } else {
                        currentY + (screenHeight / 2)
                    }
                }
                var newX = currentX
                var newY = currentY
                val newGravity = layout.gravity
                // This converts the absolute coordinates back into offsets for the new gravity.
                // For RIGHT, a left of 960 with width 100 on 1080 gives 20 again. For centred
                // gravity, half the screen is subtracted.
                if ((newGravity and Gravity.HORIZONTAL_GRAVITY_MASK) != Gravity.LEFT) {
                    newX = if ((newGravity and Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                        screenWidth - newX - preLayoutWidth
                    } else {
                        newX - (screenWidth / 2)
                    }
                }
                if ((newGravity and Gravity.VERTICAL_GRAVITY_MASK) != Gravity.TOP) {
                    newY = if ((newGravity and Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                        screenHeight - newY - preLayoutHeight
                    } else {
                        newY - (screenHeight / 2)
                    }
                }
                // The converted start offsets and the target offsets go to animateBounds.
                // Afterwards the cached sizes are cleared and the new gravity is stored in savedX.
                screenRefresher.animateBounds(newX, newY, posX, targetY, layout)
                screenRefresher.savedWidth = null
                screenRefresher.savedHeight = null
                screenRefresher.savedX = layout.gravity
            } else {
                // The gravity is unchanged, so the current offsets are used directly as the start.
                screenRefresher.animateBounds(currentX, currentY, posX, targetY, layout)
            }
        }

        // The holder starts as null, so the first emission always records the position here.
        if (position != holder.element) {
            holder.element = position
            val viewManager = overlayController.viewManager!!
            if (viewManager.activeViews.containsKey("penSettingsPanel")) {
                // An open panel gets layout params rebuilt for the new position.
                val newParams = overlayController.layoutFactory!!.createLayoutParams(position)
                overlayController.viewManager!!.updateView("penSettingsPanel", newParams)
            }
        }
    }

}

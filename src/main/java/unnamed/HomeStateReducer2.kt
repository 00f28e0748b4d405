/*
 * Turns home-screen overlay, permission and dialog events into a new DoodleState plus a list of
 * EditorAction effects, and returns null for any other event. The overlay mode moves among
 * STANDARD, REQUESTING_PERMISSION, LAUNCHING and FLOATING according to permission results, the
 * service running state and overlay visibility. Dialog flags are cleared when their dialog is
 * confirmed or dismissed, and some branches emit menu actions instead of changing state.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class HomeStateReducer2 : StateReducer {
    /**
     * Each branch copies only the sub-state it touches, so every other field carries over from the
     * incoming state unchanged.
     */
    override fun reduce(state: DoodleState, event: HomeEvent): ReducerResult? {
        // Effects come back in list order; ResetAction alone keeps the state as it is and emits
        // only OpenMenu.
        return when (event) {
            is ResetAction -> ReducerResult(state, listOf(EditorAction.MenuAction.OpenMenu))
            is OverlayStateActive -> ReducerResult(
                state = state.copy(
                    overlay = state.overlay.copy(
                        mode = if (event.isActive) {
                            // Gaining permission only moves REQUESTING_PERMISSION to STANDARD; any
                            // other mode is kept.
                            if (state.overlay.mode == OverlayMode.REQUESTING_PERMISSION) OverlayMode.STANDARD else state.overlay.mode
                        } else {
                            // Losing permission sends any mode whose isOverlayVisible is true back
                            // to STANDARD.
                            if (state.overlay.mode.isOverlayVisible) OverlayMode.STANDARD else state.overlay.mode
                        },
                        permissionGranted = event.isActive
                    )
                ),
                effects = emptyList()
            )

            is UpdateServiceState -> {
                // While running, a launch in progress (LAUNCHING or REQUESTING_PERMISSION) settles
                // on LAUNCHING, and any other mode, STANDARD included, becomes FLOATING.
                val newMode = if (event.isRunning) {
                    when (state.overlay.mode) {
                        OverlayMode.LAUNCHING,
                        OverlayMode.REQUESTING_PERMISSION -> OverlayMode.LAUNCHING
                        else -> OverlayMode.FLOATING
                    }
                } else {
                    OverlayMode.STANDARD
                }
                // lastError survives only while the service is running, so a stop event clears it
                // along with resetting the mode.
                ReducerResult(
                    state = state.copy(
                        overlay = state.overlay.copy(
                            mode = newMode,
                            isServiceRunning = event.isRunning,
                            lastError = if (event.isRunning) state.overlay.lastError else null
                        )
                    ),
                    effects = emptyList()
                )
            }

            is UpdateOverlayVisibility -> ReducerResult(
                state = state.copy(
                    overlay = state.overlay.copy(
                        mode = if (event.isVisible) OverlayMode.FLOATING else if (state.overlay.mode != OverlayMode.FLOATING) state.overlay.mode else OverlayMode.STANDARD,
                        isOverlayVisible = event.isVisible
                    )
                ),
                effects = emptyList()
            )

            is ReportErrorEvent -> ReducerResult(
                state = state.copy(
                    overlay = state.overlay.copy(
                        lastError = event.message
                    )
                ),
                effects = emptyList()
            )

            is HomeStateDefault -> ReducerResult(
                state = state.copy(
                    overlay = state.overlay.copy(
                        lastError = null
                    )
                ),
                effects = emptyList()
            )

            is HomeEvent.ScreenEvent.PermissionConfirm -> ReducerResult(
                state = state.copy(
                    dialog = state.dialog.copy(
                        showPermissionDialog = false
                    )
                ),
                effects = listOf(EditorAction.MenuAction.OpenSubMenu)
            )

            is HomeEvent.ScreenEvent.PermissionDismiss -> ReducerResult(
                state = state.copy(
                    dialog = state.dialog.copy(
                        showPermissionDialog = false
                    ),
                    overlay = state.overlay.copy(
                        mode = OverlayMode.STANDARD
                    )
                ),
                effects = emptyList()
            )

            is HomeEvent.ScreenEvent.DismissEvent -> ReducerResult(
                state = state,
                effects = if (
                    state.overlay.mode == OverlayMode.REQUESTING_PERMISSION ||
                    state.overlay.mode == OverlayMode.LAUNCHING
                ) {
                    // No effect is emitted while a permission request or launch is in progress.
                    emptyList()
                } else {
                    // Any other mode, such as STANDARD or FLOATING, produces CloseMenu.
                    listOf(EditorAction.MenuAction.CloseMenu)
                }
            )

            is HomeEvent.ScreenEvent.OverlayConfirm -> {
                // With "don't show again" ticked, the preference save is queued before CloseSubMenu.
                val actions = mutableListOf<EditorAction>()
                if (event.dontShowAgain) {
                    actions.add(EditorAction.StateAction.SaveOverlayConfirmPreference(true))
                }
                // For example, dontShowAgain true yields [SaveOverlayConfirmPreference(true),
                // CloseSubMenu], while false yields only CloseSubMenu.
                actions.add(EditorAction.MenuAction.CloseSubMenu)
                // Confirming hides the dialog and moves the overlay to LAUNCHING with lastError
                // cleared, whatever the previous mode was.
                ReducerResult(
                    state = state.copy(
                        dialog = state.dialog.copy(
                            showOverlayConfirmDialog = false
                        ),
                        overlay = state.overlay.copy(
                            mode = OverlayMode.LAUNCHING,
                            lastError = null
                        )
                    ),
                    effects = actions
                )
            }

            is HomeEvent.ScreenEvent.OverlayDismiss -> ReducerResult(
                state = state.copy(
                    dialog = state.dialog.copy(
                        showOverlayConfirmDialog = false
                    )
                ),
                effects = emptyList()
            )

            else -> null
        }
    }
}

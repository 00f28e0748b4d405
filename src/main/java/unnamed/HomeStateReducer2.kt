package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class HomeStateReducer2 : StateReducer {
    /**
     * Returns null for any event not listed here.
     */
    override fun reduce(state: DoodleState, event: HomeEvent): ReducerResult? {
        return when (event) {
            is ResetAction -> ReducerResult(state, listOf(EditorAction.MenuAction.OpenMenu))
            is OverlayStateActive -> ReducerResult(
                newState = state.copy(
                    overlay = state.overlay.copy(
                        mode = if (event.isActive) {
                            // Activation only moves REQUESTING_PERMISSION to STANDARD. Every other
                            // mode is kept.
                            if (state.overlay.mode == PermissionState.REQUESTING_PERMISSION) PermissionState.STANDARD else state.overlay.mode
                        } else {
                            // Deactivation returns any mode whose isOverlayVisible is true to
                            // STANDARD.
                            if (state.overlay.mode.isOverlayVisible) PermissionState.STANDARD else state.overlay.mode
                        },
                        permissionGranted = event.isActive
                    )
                ),
                actions = emptyList()
            )

            is UpdateServiceState -> {
                // A running service keeps LAUNCHING, and promotes REQUESTING_PERMISSION to
                // LAUNCHING. Any other mode becomes FLOATING.
                val newMode = if (event.isRunning) {
                    when (state.overlay.mode) {
                        PermissionState.LAUNCHING,
                        PermissionState.REQUESTING_PERMISSION -> PermissionState.LAUNCHING
                        else -> PermissionState.FLOATING
                    }
                } else {
                    // A stopped service always returns to STANDARD. Below, it also clears
                    // lastError, while a running service keeps its lastError.
                    PermissionState.STANDARD
                }
                ReducerResult(
                    newState = state.copy(
                        overlay = state.overlay.copy(
                            mode = newMode,
                            serviceRunning = event.isRunning,
                            lastError = if (event.isRunning) state.overlay.lastError else null
                        )
                    ),
                    actions = emptyList()
                )
            }

            is UpdateOverlayVisibility -> ReducerResult(
                newState = state.copy(
                    overlay = state.overlay.copy(
                        mode = if (event.isVisible) PermissionState.FLOATING else if (state.overlay.mode != PermissionState.FLOATING) state.overlay.mode else PermissionState.STANDARD,
                        overlayVisible = event.isVisible
                    )
                ),
                actions = emptyList()
            )

            is ReportErrorEvent -> ReducerResult(
                newState = state.copy(
                    overlay = state.overlay.copy(
                        lastError = null
                    )
                ),
                actions = emptyList()
            )

            is HomeStateDefault -> ReducerResult(
                newState = state.copy(
                    overlay = state.overlay.copy(
                        lastError = null
                    )
                ),
                actions = emptyList()
            )

            is HomeEvent.ScreenEvent.ShowSubMenu -> ReducerResult(
                newState = state.copy(
                    dialog = state.dialog.copy(
                        showPermissionDialog = false
                    )
                ),
                actions = listOf(EditorAction.MenuAction.OpenSubMenu)
            )

            is HomeEvent.ScreenEvent.ShowOverlay -> ReducerResult(
                newState = state.copy(
                    dialog = state.dialog.copy(
                        showPermissionDialog = false
                    ),
                    overlay = state.overlay.copy(
                        mode = PermissionState.STANDARD
                    )
                ),
                actions = emptyList()
            )

            is HomeEvent.ScreenEvent.DismissEvent -> ReducerResult(
                newState = state,
                actions = if (
                    state.overlay.mode == PermissionState.REQUESTING_PERMISSION ||
                    state.overlay.mode == PermissionState.LAUNCHING
                ) {
                    // While permission is being requested or the overlay is launching, dismissing
                    // emits no CloseMenu. The state is unchanged in both branches.
                    emptyList()
                } else {
                    listOf(EditorAction.MenuAction.CloseMenu)
                }
            )

            is HomeEvent.ScreenEvent.ConfirmSave -> {
                // When a save is requested, the preference save is queued before CloseSubMenu.
                val actions = mutableListOf<EditorAction>()
                if (event.save) {
                    actions.add(EditorAction.StateAction.SaveOverlayConfirmPreference(true))
                }
                actions.add(EditorAction.MenuAction.CloseSubMenu)
                // Confirming always moves the overlay to LAUNCHING and clears lastError, whether
                // or not the preference was saved.
                ReducerResult(
                    newState = state.copy(
                        dialog = state.dialog.copy(
                            showPrivacyDialog = false
                        ),
                        overlay = state.overlay.copy(
                            mode = PermissionState.LAUNCHING,
                            lastError = null
                        )
                    ),
                    actions = actions
                )
            }

            is HomeEvent.ScreenEvent.CloseDialog -> ReducerResult(
                newState = state.copy(
                    dialog = state.dialog.copy(
                        showPrivacyDialog = false
                    )
                ),
                actions = emptyList()
            )

            else -> null
        }
    }
}

/*
 * Turns panel, drawer, left-toolbar, pen, eraser and toolbar-visibility events into a new
 * DoodleState plus EditorAction effects, and returns null for anything else. Panel selection goes
 * through withSelectedTool, which sets currentPanel to the chosen tab or to 0 when nothing is
 * selected. For tab 4 it resets the file-list state and requests a refresh, and for tab 6 it
 * requests a page duplicate. Pen and eraser changes are both applied and saved through paired
 * effects, with apply listed first.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class ToolbarStateReducer : StateReducer {
    override fun reduce(state: DoodleState, event: HomeEvent): ReducerResult? {
        return when (event) {
            is HomeEvent.PanelAction2 -> {
                val currentPanel = state.currentPanel
                when (event) {
                    is HomeEvent.PanelAction2.SwitchPanel -> {
                        val nextPanel = event.value
                        // Choosing the panel that is already open toggles it off; for example,
                        // currentPanel 2 with SwitchPanel(2) gives currentPanel 0.
                        val isToggleOff = currentPanel == nextPanel
                        withSelectedTool(
                            state = state,
                            tabIndex = nextPanel,
                            isSelected = !isToggleOff
                        )
                    }

                    is HomeEvent.PanelAction2.ResetPanel -> withSelectedTool(
                        state = state,
                        tabIndex = 0,
                        isSelected = true
                    )

                    is HomeEvent.PanelAction2.ClosePanel -> {
                        val tabIndex = event.value
                        // Closing acts only when the named panel is the open one; otherwise the
                        // state is returned with no effects.
                        if (currentPanel == tabIndex) {
                            withSelectedTool(
                                state = state,
                                tabIndex = tabIndex,
                                isSelected = false
                            )
                        } else {
                            ReducerResult(state, emptyList())
                        }
                    }

                    is HomeEvent.PanelAction2.PanelToggleAction -> {
                        // Closes whatever panel is open and clears the delete-dialog and loading
                        // flags no matter which panel it was, emitting no effects.
                        ReducerResult(
                            state = state.copy(
                                file = state.file.copy(
                                    showDeleteConfirmDialog = false,
                                    isFileLoading = false
                                ),
                                currentPanel = 0
                            ),
                            effects = emptyList()
                        )
                    }
                }
            }

            is HomeEvent.ToolbarAction -> {
                val drawerState = state.drawer
                when (event) {
                    is HomeEvent.ToolbarAction.ToolbarTapAction -> {
                        // A fresh DrawerState is built instead of copied, so only isOpen is set
                        // and any other fields take their constructor defaults; for example, an
                        // open drawer becomes closed.
                        ReducerResult(
                            state = state.copy(drawer = DrawerState(isOpen = !drawerState.isOpen)),
                            effects = emptyList()
                        )
                    }

                    is HomeEvent.ToolbarAction.OpenDrawer -> {
                        ReducerResult(
                            state = state.copy(drawer = DrawerState(isOpen = true)),
                            effects = emptyList()
                        )
                    }

                    is HomeEvent.ToolbarAction.CloseDrawer -> {
                        ReducerResult(
                            state = state.copy(drawer = DrawerState(isOpen = false)),
                            effects = emptyList()
                        )
                    }
                }
            }

            // 左侧工具栏：撤销、重做、清屏、笔型、橡皮擦尺寸与工具栏显隐
            is HomeEvent.PanelAction -> when (event) {
                is HomeEvent.PanelAction.Undo -> ReducerResult(
                    state, listOf(EditorAction.StateAction.Undo, EditorAction.StateAction.UpdateHistoryState)
                )

                is HomeEvent.PanelAction.Redo -> ReducerResult(
                    state, listOf(EditorAction.StateAction.Redo, EditorAction.StateAction.UpdateHistoryState)
                )

                is HomeEvent.PanelAction.ClearCanvas -> ReducerResult(
                    state, listOf(EditorAction.StateAction.RequestClearScreen)
                )

                else -> null
            }

            is HomeEvent.Tool.TogglePenSection -> {
                // 再次点选当前笔型时开关画笔设置面板（3），否则切换到该笔
                if (state.pen.currentTool == DrawTool.PEN && state.pen.currentPenType == event.penType) {
                    // Re-tapping the active pen toggles panel 3: it opens when another panel is
                    // current and closes when panel 3 is already open.
                    withSelectedTool(state, 3, state.currentPanel != 3)
                } else {
                    // Picking a different pen goes through PenToolSelectLambda, and the resulting
                    // pen is both applied and saved.
                    val pen = PenToolSelectLambda(HomeEvent.PenSelection.SelectPen(event.penType))(state.pen)
                    ReducerResult(
                        state.copy(pen = pen),
                        listOf(EditorAction.StateAction.ApplyPenSettings(pen), EditorAction.StateAction.SavePenState(pen))
                    )
                }
            }

            is HomeEvent.EraserEvent.SelectEraserSize -> {
                // Only the size changes; ApplyEraserSettings gets the raw size while
                // SaveEraserState gets the whole updated eraser.
                val eraser = state.eraser.copy(size = event.size)
                ReducerResult(
                    state.copy(eraser = eraser),
                    listOf(EditorAction.StateAction.ApplyEraserSettings(event.size), EditorAction.StateAction.SaveEraserState(eraser))
                )
            }

            is HomeEvent.Toolbar -> ReducerResult(
                state.copy(system = state.system.copy(isToolbarVisible = event == HomeEvent.Toolbar.Show))
            )

            else -> null
        }
    }

    companion object {
        /**
         * JvmStatic also exposes this as a static method on the class for Java callers.
         */
        @JvmStatic
        fun withSelectedTool(
            state: DoodleState,
            tabIndex: Int,
            isSelected: Boolean
        ): ReducerResult {
            // Deselecting any tab closes all panels; for example, tabIndex 5 with isSelected false
            // gives currentPanel 0.
            val nextCurrentPanel = if (isSelected) tabIndex else 0
            // Only tab 4 touches file state: opening it starts loading with an emptied list and no
            // delete dialog, and closing it stops loading.
            val nextFileState = if (tabIndex == 4) {
                if (isSelected) {
                    state.file.copy(
                        showDeleteConfirmDialog = false,
                        isFileLoading = true,
                        files = emptyList()
                    )
                } else {
                    state.file.copy(
                        showDeleteConfirmDialog = false,
                        isFileLoading = false
                    )
                }
            } else {
                state.file
            }
            return ReducerResult(
                state = state.copy(
                    currentPanel = nextCurrentPanel,
                    file = nextFileState
                ),
                effects = buildList<EditorAction> {
                    // RefreshFiles accompanies the isFileLoading = true set above; closing tab 4
                    // emits nothing.
                    if (tabIndex == 4 && isSelected) add(EditorAction.FileAction.RefreshFiles)
                    // Selecting tab 6 emits only DuplicatePage and leaves the file state
                    // untouched.
                    if (tabIndex == 6 && isSelected) add(EditorAction.PageAction.DuplicatePage)
                }
            )
        }
    }
}

/*
 * Maps a HomeEvent and the current DoodleState to a ReducerResult. The result holds the next state
 * and the EditorAction effects for the caller to carry out, or is null when the event is not
 * handled here. Permission, loading and initialization events return at once. ResetEditor and the
 * view lifecycle events build up a state and an effect list that the shared return at the end
 * delivers. ResumeView reuses ReducerCore's preset handling.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.ApplyPreset
import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/**
 * 首页状态归约器实现
 */
class HomeStateReducer : StateReducer {
    /**
     * Used only by ResumeView, to turn an ApplyPreset into state and effects.
     */
    val effectReducer: ReducerCore = ReducerCore()
    override fun reduce(
        state: DoodleState,
        event: HomeEvent
    ): ReducerResult? {
        // Starts as the input state and is replaced only in the ResetEditor and ResumeView
        // branches before the final return.
        var nextState = state
        // Reaches the caller only through the final return; branches that return early build their
        // own effect lists.
        val effects = mutableListOf<EditorAction>()
        // Events with no branch here give null, so callers can tell they were not handled;
        // HomeEvent.Invalid throws NoWhenBranchMatchedException instead.
        when (event) {
            // 权限事件处理
            is HomeEvent.PermissionEvent -> {
                when (event) {
                    is HomeEvent.PermissionEvent.PermissionDenied -> {
                        // 显示权限不足弹窗
                        val newDialog = state.dialog.copy(showPermissionDialog = true)
                        // The only branch that changes dialog state; its log uses level 3, against
                        // level 1 for a granted permission.
                        return ReducerResult(
                            state = state.copy(dialog = newDialog),
                            effects = listOf(
                                EditorAction.MessageAction.Log(
                                    "Permission denied: null",
                                    level = 3
                                )
                            )
                        )
                    }
                    
                    is HomeEvent.PermissionEvent.PermissionGranted -> {
                        // State is returned unchanged; the log is the only effect.
                        return ReducerResult(
                            state = state,
                            effects = listOf(
                                EditorAction.MessageAction.Log(
                                    "Permission granted: null",
                                    level = 1
                                )
                            )
                        )
                    }
                }
            }
            
            // 系统事件处理
            //对于不需要改变状态的事件,可使用副作用直接执行，然后返回原始状态
            //对于需要改变状态的事件,使用copy语句返回新的状态即可.
            is HomeEvent.SystemEvent -> {
                when (event) {
                    is HomeEvent.SystemEvent.ResetSystem -> {
                        // Clears only the error message, leaving the loading fields as they are.
                        return ReducerResult(
                            state = nextState.copy(system = nextState.system.copy(errorMessage = null)),
                            effects = emptyList()
                        )
                    }
                    is HomeEvent.SystemEvent.ShowLoading -> {
                        // Starting a load also resets loadingMessage to an empty string.
                        return ReducerResult(
                            state = nextState.copy(system = nextState.system.copy(isLoading = true, loadingMessage = "")),
                            effects = emptyList()
                        )
                    }
                    is HomeEvent.SystemEvent.HideLoading -> {
                        // Leaves loadingMessage as is, unlike ClearLoadingMessage.
                        return ReducerResult(
                            state = nextState.copy(system = nextState.system.copy(isLoading = false)),
                            effects = emptyList()
                        )
                    }

                    is HomeEvent.SystemEvent.ClearLoadingMessage -> {
                        // Has the same effect on isLoading as HideLoading, but also empties the
                        // message.
                        return ReducerResult(
                            state = nextState.copy(system = nextState.system.copy(isLoading = false, loadingMessage = "")),
                            effects = emptyList()
                        )
                    }
                    is HomeEvent.SystemEvent.ResetEditor -> {
                        // 重置编辑器
                        val fileInfo = state.file.pendingMetadata

                        // Appended in this order: last page, help, first page, redo; the caller
                        // receives them in that sequence.
                        effects += listOf(
                            //回到画板最后一页
                            EditorAction.PageAction.LastPage,
                            EditorAction.StateAction.ShowHelp,
                            //回到画板第一页
                            EditorAction.PageAction.FirstPage,
                            //重做
                            EditorAction.StateAction.Redo
                        )
                        
                        // 获取保存的缩放设置
                        val board = BoardController.getInstance().currentBoard

                        val boardScale = board?.lastScale ?: 1.0f

                        // 重置显示和编辑状态
                        nextState = nextState.copy(
                            //文件元数据重置
                            file = nextState.file.copy(isRenaming = false),
                            board = nextState.board.copy(fingerDrawingEnabled = false)
                        )
                    }
                    
                }
            }

            // 应用生命周期事件处理
            is HomeEvent.ViewEvent -> {
                when (event) {
                    is HomeEvent.ViewEvent.PauseView -> {
                        // Pausing changes no state and only asks for the panel to be reset.
                        effects += EditorAction.PanelAction.ResetPanel
                    }
                    is HomeEvent.ViewEvent.ResumeView -> {
                        // Rebuilds a ThemePreset from the current board and pen fields and sends
                        // it through ReducerCore as an ApplyPreset with Lifecycle origin. Its
                        // effects come before the reset effects that follow.
                        val launchResult = effectReducer.reduce(
                            nextState,
                            ApplyPreset(
                                preset = ThemePreset(
                                    backgroundColor = nextState.board.backgroundColor,
                                    textureType = nextState.board.textureType,
                                    fingerDrawingEnabled = nextState.board.fingerDrawingEnabled,
                                    penType = nextState.pen.currentPenType,
                                    penConfig = nextState.pen.currentPenConfig
                                ),
                                origin = HomeEvent.TriggerStage.Lifecycle,
                                false
                            )
                        )

                        // When ReducerCore returns null, no preset effects are added and nextState
                        // is kept.
                        launchResult?.effects?.let(effects::addAll)
                        effects += EditorAction.ResetAction.ResetBoard
                        effects += EditorAction.PanelAction.HideScaleControl
                        effects += EditorAction.PageAction.FirstPage
                        // The eraser and pen settings come from the incoming state, not from the
                        // preset result.
                        effects += EditorAction.StateAction.ApplyEraserSettings(state.eraser.size)
                        // Setting the eraser size selects the eraser on the board: the current tool goes back on
                        effects += EditorAction.StateAction.ApplyPenSettings(state.pen)
                        // The menu is opened only when the overlay was waiting for permission.
                        if (state.overlay.mode == OverlayMode.REQUESTING_PERMISSION) {
                            effects += EditorAction.MenuAction.OpenMenu
                        }

                        // The preset-reduced state replaces nextState only if ReducerCore returned
                        // a result.
                        nextState = launchResult?.state ?: nextState
                    }
                }
            }
            
            // 首页初始化完成，引导可以显示
            is HomeEvent.Screen.Initialized -> {
                // Marks the screen ready and relies on ReducerResult's default for the effects.
                return ReducerResult(state.copy(system = state.system.copy(ready = true)))
            }

            is HomeEvent.Invalid -> throw NoWhenBranchMatchedException()
            else -> return null
        }
        
        // The shared exit for branches that did not return early, such as ResetEditor, PauseView
        // and ResumeView.
        return ReducerResult(
            state = nextState,
            effects = effects
        )
    }
}

/*
 * Holds the annotation overlay's UI state in one MutableStateFlow and turns HomeEvents into state
 * changes plus calls on the drawing layer. At construction the state is seeded from the stored pen
 * settings and from OverlayStateStore's saved toolbar expansion and position. Pen events update
 * the flow atomically, push the resulting PenState to DrawingBusiness, and save it to
 * PenSettingsStore2 on a background IO scope. Undo, redo and clear go through the doodle manager.
 * Then refreshUndoRedoState recomputes canUndo/canRedo from the current board, and the optional
 * host callback is told which action happened.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.tool.doodle.annotation.overlay.service.AnnotationOverlayService
import com.tool.doodle.presentation.screen.home2.state.HomeEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
// The overlay's tools are the home screen's pen and eraser.
import unnamed.DrawTool as ToolType

/**
 * 状态管理器：维护覆盖层屏幕状态，响应业务事件
 */
class OverlayStateManager(
    context: AnnotationOverlayService,
    val drawingBusiness: DrawingBusiness,
    val clearCallback: OverlayHost.Callback?,
    val penStateStore: PenSettingsStore2
) {
    
    /**
     * The service is kept as a plain Context and used for SharedPreferences reads and
     * OverlayStateStore writes.
     */
    val context: Context = context
    /**
     * Its own Job on Dispatchers.IO; persistPenState is the only code here that launches into it,
     * so saves run off the caller's thread.
     */
    val scope = CoroutineScope(
            Job() + Dispatchers.IO
        )
    
    // 使用StateFlow管理屏幕状态
    val stateFlow2 = run {
        // Pen tool, pen type and per-type configs are read before the flow exists, so the first
        // emitted state already matches the saved settings.
        val penSettings = penStateStore.getPenSettings()
        // 恢复悬浮窗展开状态
        OverlayStateStore.loadState(context)
        val isExpanded = OverlayStateStore.isToolbarExpanded.get()
        // 恢复工具栏位置，未保存或无效时使用左侧居中
        OverlayStateStore.loadState(context)
        // A null prefs object makes savedPosition null, which keeps the LEFT_CENTER default.
        val prefs: SharedPreferences? = OverlayStateStore.prefs
        val savedPosition = prefs?.getString("key_toolbar_position", null)
        var toolbarPosition = ToolbarPosition.LEFT_CENTER
        if (savedPosition != null) {
            // valueOf throws IllegalArgumentException for a stored name with no matching constant;
            // the empty catch then leaves LEFT_CENTER in place.
            try {
                toolbarPosition = ToolbarPosition.valueOf(savedPosition)
            } catch (e: IllegalArgumentException) {
            }
        }
        // Fields not passed here, such as showPenSettingsPanel, canUndo, canRedo and eraserSize,
        // start from OverlayState2's defaults.
        MutableStateFlow(
            OverlayState2(
                currentTool = penSettings.currentTool,
                currentPenType = penSettings.currentPenType,
                penConfigs = penSettings.penConfigs,
                toolbarPosition = toolbarPosition,
                isToolbarExpanded = isExpanded
            )
        )
    }
    
    /**
     * 获取只读的状态流
     */
    val readonlyState = stateFlow2.asStateFlow()
    
    /**
     * 处理业务事件
     * 使用while循环+compareAndSet处理并发更新
     * @param event 业务事件
     */
    fun handleEvent(event: HomeEvent) {
        Log.i("OverlayStateManager", "Processing event: $event")
        
        // Each branch works on the state returned by updateAndGet rather than rereading
        // stateFlow2.value, so it applies exactly the state its own update produced.
        when (event) {
            // 处理笔型选择事件
            is HomeEvent.PenSelection.SelectPen -> {
                // Choosing a pen type also forces the tool to PEN, so picking a pen while the
                // eraser is active leaves eraser mode.
                val newPenType = event.penType
                // 更新当前工具与笔型
                val updatedState = stateFlow2.updateAndGet { state ->
                    state.copy(currentTool = ToolType.PEN, currentPenType = newPenType)
                }
                // 立即应用画笔状态
                drawingBusiness.applyPenState(toPenConfig(updatedState))
                // 将当前画笔配置保存到存储
                persistPenState()
                // 刷新撤销/重做状态
                refreshUndoRedoState()
            }
            
            // 处理颜色选择事件
            is HomeEvent.ColorSelection.SelectColor -> {
                val newColor = event.color
                // 更新到当前画笔配置
                val updatedState = stateFlow2.updateAndGet { state ->
                    val penType = state.currentPenType
                    // The !! requires penConfigs to hold an entry for the current pen type, or the
                    // update throws. Map plus pair builds a new map that replaces only that entry.
                    // For example, a color change under STEEL_PEN leaves BALLPOINT_PEN's config
                    // untouched.
                    val penConfig = state.penConfigs[penType]!!
                    state.copy(penConfigs = state.penConfigs + (penType to penConfig.copy(color = newColor)))
                }
                // 若当前为画笔工具，实时应用笔迹样式
                if (updatedState.currentTool == ToolType.PEN) {
                    drawingBusiness.applyPenState(toPenConfig(updatedState))
                }
                // 选色后收起画笔设置面板
                stateFlow2.update { state -> state.copy(showPenSettingsPanel = false) }
                // 保存画笔样式
                persistPenState()
            }
            
            // 处理选择工具事件
            is HomeEvent.ColorSelection.SelectTool -> {
                val newTool = event.tool
                
                // Only the tool changes; pen type and per-type configs stay as they were.
                val updatedState = stateFlow2.updateAndGet { state ->
                    state.copy(currentTool = newTool)
                }
                // The else branch covers any other DrawTool value, which changes state but pushes
                // nothing to the drawing layer. This branch never calls persistPenState, so a tool
                // switch alone is not saved.
                when (newTool) {
                    ToolType.PEN -> {
                        drawingBusiness.applyPenState(toPenConfig(updatedState))
                    }
                    
                    ToolType.ERASER -> {
                        // 切换到橡皮擦工具，应用当前橡皮擦大小
                        val eraserSize = updatedState.eraserSize
                        drawingBusiness.applyEraserSize(eraserSize)
                    }

                    else -> {}
                }
                // 刷新撤销/重做状态
                refreshUndoRedoState()
            }
            
            // 处理画笔大小设置事件
            is HomeEvent.ColorSelection.SetSize -> {
                val newSize = event.size
                // 更新当前画笔类型下的配置大小
                val updatedState = stateFlow2.updateAndGet { state ->
                    val penType = state.currentPenType
                    // Same rule as for color: the current pen type must have a config entry, and
                    // only that entry is replaced.
                    val penConfig = state.penConfigs[penType]!!
                    state.copy(penConfigs = state.penConfigs + (penType to penConfig.copy(size = newSize)))
                }
                // 若当前为画笔工具，实时应用笔迹样式
                if (updatedState.currentTool == ToolType.PEN) {
                    drawingBusiness.applyPenState(toPenConfig(updatedState))
                }
                // 保存画笔样式
                persistPenState()
            }
            
            // 处理画笔透明度设置事件
            is HomeEvent.PenSelection.SetAlpha -> {
                val alphaValue = event.alpha
                // 更新当前画笔类型下的配置透明度
                val updatedState = stateFlow2.updateAndGet { state ->
                    val penType = state.currentPenType
                    // Alpha follows the same pattern as color and size: the current type's entry
                    // is replaced, applied only under PEN, then saved.
                    val penConfig = state.penConfigs[penType]!!
                    state.copy(penConfigs = state.penConfigs + (penType to penConfig.copy(alpha = alphaValue)))
                }
                // 若当前为画笔工具，实时应用笔迹样式
                if (updatedState.currentTool == ToolType.PEN) {
                    drawingBusiness.applyPenState(toPenConfig(updatedState))
                }
                // 保存画笔样式
                persistPenState()
            }
            
            // 处理撤销事件
            is HomeEvent.PanelAction.Undo -> {
                // 检查是否有可撤销的操作
                val currentBoard = drawingBusiness.getDoodleManager().getCurrentBoard()
                // Same test that refreshUndoRedoState uses for canUndo. A null board or an empty
                // operations list makes Undo a no-op and sends no UNDO notification.
                if (currentBoard?.operations?.isNotEmpty() == true) {
                    // 执行撤销操作
                    drawingBusiness.getDoodleManager().undo()
                    drawingBusiness.getDoodleManager()
                    
                    // 更新撤销重做状态
                    refreshUndoRedoState()
                    
                    // 通知外部撤销事件
                    clearCallback?.notifyEvent(BusinessId.UNDO)
                }
            }
            
            // 处理重做事件
            is HomeEvent.PanelAction.Redo -> {
                // 检查是否有可重做的操作
                val currentBoard = drawingBusiness.getDoodleManager().getCurrentBoard()
                // Redo runs only while the board's pendingBuffer stack has entries; otherwise
                // nothing happens and no REDO notification is sent.
                if (currentBoard?.pendingBuffer?.stack?.isNotEmpty() == true) {
                    // 执行重做操作
                    drawingBusiness.getDoodleManager().redo()
                    drawingBusiness.getDoodleManager()
                    
                    // 更新撤销重做状态
                    refreshUndoRedoState()
                    
                    // 通知外部重做事件
                    clearCallback?.notifyEvent(BusinessId.REDO)
                }
            }

            is HomeEvent.PanelAction.CloseToolbar -> {
                // Reads the private doodle_prefs file; a missing show_clear_dialog key counts as
                // true.
                val sharedPreferences = context.getSharedPreferences("doodle_prefs", Context.MODE_PRIVATE)
                val showDialog = sharedPreferences.getBoolean("show_clear_dialog", true) // 默认显示对话框

                if (!showDialog) {
                    // 不显示对话框，直接清空画布
                    clearCanvas()
                }
                else{
                    clearCanvas()
                }
            }

            // 处理清空画布事件
            is HomeEvent.PanelAction.ClearCanvas -> {
                clearCanvas()
            }

            is HomeEvent.PanelAction2.SwitchPanel -> {
                // Only a panel value of 3 toggles the pen settings panel; any other value leaves
                // state untouched.
                if (event.value == 3) {
                    // 切换画笔设置面板的显示状态
                    stateFlow2.update { state ->
                        state.copy(showPenSettingsPanel = !state.showPenSettingsPanel)
                    }
                    val isPanelShown = stateFlow2.value.showPenSettingsPanel

                }
            }

            is HomeEvent.PanelAction2.PanelToggleAction -> {
                // 面板处于显示状态时收起，并通知外部
                if (stateFlow2.value.showPenSettingsPanel) {
                    // Closing only when the panel is open keeps onReset from firing for a panel
                    // that was already hidden.
                    stateFlow2.update { state ->
                        state.copy(showPenSettingsPanel = false)
                    }
                    clearCallback?.onReset()
                }

            }

            else -> {
                Log.d("OverlayStateManager", "Unhandled event: $event")
            }
        }
    }

    /**
     * Clears the media layers through the doodle manager, then recomputes canUndo/canRedo from the
     * board as it is after clearing. Finally it reports CLEAR to the host, if one was given.
     * CloseToolbar and ClearCanvas both end here.
     */
    fun clearCanvas() {
        val doodleManager = drawingBusiness.getDoodleManager()
        doodleManager.clearMediaLayers()
        drawingBusiness.getDoodleManager()
        
        // 更新撤销重做状态
        refreshUndoRedoState()
        
        // 通知外部清空事件
        clearCallback?.notifyEvent(BusinessId.CLEAR)
    }

    /**
     * 将 OverlayState2 转换为 PenState
     */
    fun toPenConfig(state: OverlayState2) = PenState(
        currentTool = ToolType.PEN,
        currentPenType = state.currentPenType,
        penConfigs = state.penConfigs
    )

    /**
     * 持久化当前画笔状态
     */
    fun persistPenState() {
        // toPenConfig sets the tool to PEN whatever the flow holds, so the saved settings record
        // PEN even while the eraser is active.
        val penState = toPenConfig(stateFlow2.value)
        // The snapshot is taken before launch, so the save writes the state as of this call even
        // if later events change the flow first.
        scope.launch {
            penStateStore.savePenSettings(penState)
        }
    }

    /**
     * 刷新撤销重做状态
     */
    fun refreshUndoRedoState() {
        // 更新当前窗口状态
        stateFlow2.update { state ->
            val currentBoard = drawingBusiness.getDoodleManager().getCurrentBoard()
            // The board is read inside the update lambda, which update may rerun on contention, so
            // the doodle manager is queried again on each attempt.
            val newCanUndo = currentBoard?.operations?.isNotEmpty() == true
          
            // Same pendingBuffer stack test as the Redo branch uses, so canRedo matches whether
            // Redo would act.
            val newCanRedo = drawingBusiness.getDoodleManager().getCurrentBoard()?.pendingBuffer?.stack?.isNotEmpty() == true

            state.copy(
                canUndo = newCanUndo,
                canRedo = newCanRedo
            )
        }
        
        val finalCanUndo = stateFlow2.value.canUndo
        val finalCanRedo = stateFlow2.value.canRedo
    }

    /** The toolbar's names for the state and for handing it an event. */
    val state get() = stateFlow2
    val stateFlow get() = readonlyState
    /**
     * Both are plain aliases of handleEvent with no extra behavior.
     */
    fun dispatch(event: HomeEvent) = handleEvent(event)
    fun onEvent(event: HomeEvent) = handleEvent(event)

    /** Called once a stroke has ended on the board. */
    fun onHistoryChanged() = refreshUndoRedoState()

    /** Folds the toolbar to its ball or opens it again, and keeps the choice for the next start. */
    fun setToolbarExpanded(expanded: Boolean) {
        // The flow is updated before the store write, so observers see the change without waiting
        // on storage.
        stateFlow2.update { it.copy(isToolbarExpanded = expanded) }
        OverlayStateStore.setToolbarExpanded(context, expanded)
    }

    /**
     * Flips the value the flow holds now: for example, expanded true becomes false and is stored
     * as false.
     */
    fun toggleExpansion() = setToolbarExpanded(!stateFlow2.value.isToolbarExpanded)

    /** Docks the toolbar to an edge and keeps it for the next start. */
    fun setToolbarPosition(position: ToolbarPosition) {
        // The flow is updated first, as with expansion, then OverlayStateStore keeps the position.
        stateFlow2.update { it.copy(toolbarPosition = position) }
        OverlayStateStore.setToolbarPosition(context, position)
    }
}

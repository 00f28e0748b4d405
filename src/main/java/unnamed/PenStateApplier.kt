/*
 * Connects the drawing screen's pen and theme state to the BoardController singleton.
 * applyPenState selects the eraser or a pen tool in the store's tool registry and writes the pen's
 * color, size and pressure flags into that tool's ItemState. applyPreset writes the background
 * color and texture into the screen config, the draw settings and the current board, saves the
 * board, and then reapplies the pen state. The remaining methods read the current board's
 * background and texture with fallbacks, or forward undo, redo, clear and save to the store.
 */
package unnamed

import android.text.TextUtils
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import com.tool.doodlesdk.bean.BoardInfo

/**
 * 画笔状态应用器
 *
 * 负责将 PenState 中的工具、颜色、透明度等配置应用到绘制设置中。
 */
object PenStateApplier {


    fun applyPenState(penState: PenState) {
        val store = getStore()
        store.initTools()
        val settings = store.settings

        if (penState.currentTool == DrawTool.ERASER) {
            // 选择橡皮擦绘制项
            store.toolRegistry.select("eraser-path")
            // nestingLevel is raised before setToolType and endUpdate runs in finally, so the
            // update bracket closes even if setToolType throws.
            settings.nestingLevel++
            try {
                settings.setToolType(ToolType.PATH_ERASER)
            } finally {
                settings.endUpdate()
            }
            return
        }

        // With no tool chosen, nothing changes except the initTools call above.
        if (penState.currentTool == DrawTool.NONE) {
            return
        }

        // 选择笔绘制项
        val penType = penState.currentPenType
        val penKey = penType.resourceKey

        // 确保该笔工具项存在
        store.toolRegistry.ensureTool(penKey)

        // If ensureTool still leaves no entry, a new ItemState for the key is used, and addTool
        // below registers it.
        val item = store.toolRegistry.getTool(penKey) ?: ItemState(penKey)

        settings.nestingLevel++
        try {
            settings.setToolType(ToolType.PATH)
        } finally {
            settings.endUpdate()
        }

        // A color of 0 becomes -1, which the 24-bit mask below turns into 0xFFFFFF (white).
        val penSize = if (penState.currentPenColor == 0) -1 else penState.currentPenColor
        val size = penSize and 0x00FFFFFF
        // The pen's alpha goes in the top 8 bits and the color's RGB in the low 24.
        item.mode = (penState.currentPenConfig.alpha shl 24) or size.toInt()

        val colorHex = penState.currentPenConfig.color
        val extras = item.extras
        extras["penType"] = penType.name

        // A size of 0 or less falls back to 16. toInt truncates, so 0.5f becomes 0.
        val alpha = (if (penState.currentPenSize <= 0f) 16f else penState.currentPenSize).toInt()
        item.flags = alpha

        item.enabled = penType.pressureSensitive
        item.index = if (item.enabled) 2 else 0

        // The item is stored and selected only after all its fields are set, so the registry holds
        // the updated state under penKey.
        store.toolRegistry.addTool(item)
        store.toolRegistry.select(penKey)
    }

    fun applyPreset(
        preset: ThemePreset,
        penState: PenState,
        boardState: BoardState2,
        origin: HomeEvent.TriggerStage
    ) {
        val store = getStore()
        val settings = store.settings

        val bgColor = preset.backgroundColor
        val textureType = preset.textureType.value

        // A color with a zero alpha byte is made opaque: 0x00112233 becomes 0xFF112233, and 0
        // becomes 0xFF000000. A value such as 0x80112233 is kept as is.
        val finalBgColor = if ((bgColor and 0xFF000000.toInt()) == 0) {
            val fixedBgColor = bgColor or 0xFF000000.toInt()
            fixedBgColor
        } else {
            bgColor
        }

        // Texture values outside 0 to 3 fall back to 0, so both 5 and -1 become 0.
        val finalTextureType = if (textureType < 0 || textureType > 3) {
            0
        } else {
            textureType
        }

        // 写入画布配置
        val canvasConfig = store.screenSize
        // Each write to the screen config is made while holding that object's lock.
        synchronized(canvasConfig) {
            canvasConfig.color = finalBgColor
        }
        val textureConfig = store.screenSize
        synchronized(textureConfig) {
            textureConfig.size = finalTextureType
        }

        // 同步写入绘制设置
        val sm = settings
        sm.backgroundColor = finalBgColor
        sm.textureType = finalTextureType

        // 同步写入当前画板信息；按 boardId 找不到时退回到当前索引的画板
        val boardIndex = store.boardIndex
        if (boardIndex != null) {
            val currentBoard = store.currentBoard
            var targetBoard: BoardInfo? = null
            if (currentBoard != null && !TextUtils.isEmpty(currentBoard.boardId)) {
                targetBoard = boardIndex.find(currentBoard.boardId)
            }
            if (targetBoard == null) {
                targetBoard = boardIndex.at(boardIndex.currentIndex)
            }
            if (targetBoard != null) {
                targetBoard.backgroundColor = finalBgColor
                targetBoard.textureType = finalTextureType
            }
        }

        val canWrite = store.saveCurrentBoard()
        if (canWrite) {
            // 保存成功，清除 pendingSize
            store.pendingSize = null
        } else {
            // 保存失败，暂存到 pendingSize
            store.pendingSize = BoardController.SizeHolder(finalBgColor, finalTextureType)
        }

        // Runs after the preset values are written. It also calls initTools, which
        // applyPreset itself never does.
        applyPenState(penState)

        // 同步手指绘制状态
        val fingerDrawingEnabled = boardState.fingerDrawingEnabled
        getStore().settings.isFingerDrawingEnabled = fingerDrawingEnabled
    }

    /**
     * Reads the board at the current index, or the settings when there is none. A stored 0 is
     * returned as the default 0xFF1F222C.
     */
    fun getBackgroundColor(): Int {
        val sm = getStore()
        val ba = sm.boardIndex.at(sm.boardIndex.currentIndex)
        val bgColor = if (ba != null) ba.backgroundColor else sm.settings.backgroundColor
        val finalColor = if (bgColor == 0) 0xFF1F222C.toInt() else bgColor
        return finalColor
    }

    /**
     * Uses the same lookup as getBackgroundColor, and a stored -1 reads as texture 0. Unlike in
     * applyPreset, other out-of-range values pass through.
     */
    fun getTextureType(): Int {
        val sm = getStore()
        val ba = sm.boardIndex.at(sm.boardIndex.currentIndex)
        val texType = if (ba != null) ba.textureType else sm.settings.textureType
        val finalTexture = if (texType == -1) 0 else texType
        return finalTexture
    }

    fun getStore(): BoardController {
        return BoardController.getInstance()
    }

    // 当前画板有已提交的笔迹时可撤销
    fun canUndo(): Boolean = getStore().currentBoard?.operations?.isNotEmpty() == true

    // 撤销栈中有操作时可重做
    fun canRedo(): Boolean = getStore().currentBoard?.pendingBuffer?.stack?.isNotEmpty() == true

    /**
     * Content is judged only by committed operations, the same test that canUndo uses.
     */
    fun hasContent(): Boolean = canUndo()

    fun setInputModeEnabled(enabled: Boolean) {
        getStore().settings.isFingerDrawingEnabled = enabled
    }

    /**
     * 关闭画板设置时保存当前画板
     */
    fun closeSettings() {
        getStore().saveCurrentBoard()
    }

    fun undo() = getStore().undo()

    fun redo() = getStore().redo()

    /** The overlay's eraser size, and its board, under the names the overlay uses. */
    fun applyEraserSize(size: TextSize) = StrokeStyleHelper.applyEraserSize(size)

    fun getDoodleManager(): BoardController = getStore()

    /**
     * 清屏：清除当前画板的笔迹和图片层
     */
    fun clearBoard() {
        getStore().currentBoard?.reset(true)
        getStore().clearMediaLayers()
    }
}

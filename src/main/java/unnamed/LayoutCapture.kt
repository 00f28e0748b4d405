/*
 * Builds the home screen's first state from stored settings in one pass. It reads the pen, board,
 * control offsets, picker tab, favourite colours and eraser size from the pen settings store and
 * folds them into a default DoodleState. It copies the board and pen choice into a ThemePreset as
 * well. The result also carries the privacy flag from the dependencies.
 */
package unnamed

import android.graphics.PointF

/**
 * 首页初始状态：读取保存的画笔、橡皮擦、画板、取色与控件位置设置。
 */
class LayoutCapture(private val dependencies: HomeDependencies) {

    class Result(val uiState: DoodleState, val preset: ThemePreset, val flag: Boolean)

    fun capture(): Result {
        val store = dependencies.configManager
        val savedPen = store.getPenSettings()
        val board = store.getBoardSettings()
        val (scaleX, scaleY) = store.getScaleControlOffset()
        val (undoX, undoY) = store.getUndoRedoOffset()
        val tabName = store.prefs.getString("color_picker_tab", ColorPickerTab.GRID.name)
        /**
         * A missing or unknown tab name falls back to GRID.
         */
        val tab = ColorPickerTab.values().firstOrNull { it.name == tabName } ?: ColorPickerTab.GRID
        val favorites = store.penPrefs.source.getIntList("favorite_colors", ColorPalettes.swatchColors)
        val eraserLevel = store.prefs.getInt("eraser_size", TextSize.MEDIUM.level)
        /**
         * The eraser size is stored as a level number, and a level that no TextSize has gives
         * MEDIUM.
         */
        val eraserSize = TextSize.values().firstOrNull { it.level == eraserLevel } ?: TextSize.MEDIUM

        val initial = DoodleState()
        val pen = savedPen.copy(colorPickerTab = tab, favoriteColors = favorites)
        val state = initial.copy(
            pen = pen,
            eraser = EraserState(eraserSize),
            board = initial.board.copy(
                backgroundColor = board.backgroundColor,
                textureType = board.textureType,
                fingerDrawingEnabled = board.fingerDrawingEnabled,
            ),
            undoRedoPosition = PointF(undoX, undoY),
            scaleControlPosition = ScaleControlPosition(scaleX, scaleY),
            system = initial.system.copy(isScaleControlPanelVisible = store.isScaleControlPanelVisible()),
        )
        /**
         * Repeats the stored board fields and the pen's current type and config.
         */
        val preset = ThemePreset(
            backgroundColor = board.backgroundColor,
            textureType = board.textureType,
            fingerDrawingEnabled = board.fingerDrawingEnabled,
            penType = pen.currentPenType,
            penConfig = pen.currentPenConfig,
        )
        return Result(state, preset, dependencies.privacyPolicyAgreed)
    }
}

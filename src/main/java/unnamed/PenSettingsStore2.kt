/*
 * Reads and writes board, pen and on-screen control settings. Board settings and grid visibility
 * use the private prefs file, and pen settings go through penPrefs and its source. Panel offsets
 * and confirm flags go through PreferenceReader. Readers fall back to defaults when a key is
 * missing or a read throws. getBoardSettings also writes missing defaults back, and
 * getUndoRedoOffset deletes stored offsets outside 0..1. The save methods use the same keys as the
 * matching getters.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import com.tool.doodle.vip.VipFeature
import com.tool.doodle.vip.VipFeatureManager

/**
 * 画笔设置存储实现类
 * 使用SharedPreferences存储画笔相关设置
 */
class PenSettingsStore2(context: Context) {
    // 使用应用上下文
    val appContext: Context = context.applicationContext
    /**
     * Read and written only by getBoardSettings, saveBoardState, isGridVisible and saveGridVisible
     * in this class.
     */
    val prefs = appContext.getSharedPreferences("doodle_pen_settings_prefs", Context.MODE_PRIVATE)

    /* -----------------Pen Settings----------------- */
    // 创建PenPreferences实例来处理画笔设置存储
    val penPrefs = PenPreferences(PenSettingsStore(appContext))

    /**
     * 检查缩放面板是否可见
     * @return 面板可见性状态，默认为false
     */
    fun isScaleControlPanelVisible(): Boolean {
        // The panel counts as visible only when the stored flag is true and checkCanUseFeature
        // allows SHOW_CONTROL_PANEL for the current VIP status; an exception from either call
        // yields false.
        return try {
            // A missing key, or a stored value that is not a Boolean, becomes false.
            val visible = PreferenceReader.get(appContext, "scale_control_panel_visible", false) as? Boolean ?: false
            // 检查VIP功能是否可用
            return VipFeatureManager.checkCanUseFeature(VipFeature.SHOW_CONTROL_PANEL, VipFeatureManager.isVip()) && visible
        } catch (e: Exception) {
            e.message
            // 异常情况下返回默认值
            return false
        }
    }

    /**
     * 获取缩放控制面板的偏移量
     * @return Pair<Float, Float> 包含x和y方向的偏移量，默认为(0f, 0f)
     */
    fun getScaleControlOffset(): Pair<Float, Float> {
        // Each axis has its own try, so a failed x read still lets y be read; a non-Float value
        // becomes 0f.
        val x = try {
            PreferenceReader.get(appContext, "scale_control_offset_x", 0f) as? Float ?: 0f
        } catch (e: Exception) {
            e.message
            // 异常情况下使用默认值
            0f
        }
        val y = try {
            PreferenceReader.get(appContext, "scale_control_offset_y", 0f) as? Float ?: 0f
        } catch (e: Exception) {
            e.message
            // 异常情况下使用默认值
            0f
        }
        return x to y
    }

    /**
     * 获取撤销/重做按钮的偏移量
     * @return Pair<Float, Float> 包含x和y方向的偏移量，默认为(0f, 0f)
     */
    fun getUndoRedoOffset(): Pair<Float, Float> {
        // 先检查两个键是否都已保存
        val hasX = appContext.getSharedPreferences("doodle_sp", Context.MODE_PRIVATE).contains("undo_redo_offset_x")
        val hasY = appContext.getSharedPreferences("doodle_sp", Context.MODE_PRIVATE).contains("undo_redo_offset_y")
        
        // Both keys must exist in doodle_sp; if either is missing, the offset is (0f, 0f) and
        // neither value is read.
        if (!hasX || !hasY) {
            return 0f to 0f
        }
        val x = try {
            PreferenceReader.get(appContext, "undo_redo_offset_x", 0f) as? Float ?: 0f
        } catch (e: Exception) {
            e.message
            // 异常情况下使用默认值
            0f
        }
        val y = try {
            PreferenceReader.get(appContext, "undo_redo_offset_y", 0f) as? Float ?: 0f
        } catch (e: Exception) {
            e.message
            // 异常情况下使用默认值
            0f
        }
        
        // 验证数值范围，防止异常数据
        if (x !in 0f..1f || y !in 0f..1f) {
            // 清理异常数据
            PreferenceReader.remove(appContext, "undo_redo_offset_x")
            PreferenceReader.remove(appContext, "undo_redo_offset_y")
            // Example: a stored (0.3f, 1.2f) fails because 1.2f is above 1f, so both keys are
            // removed, not just y, and (0f, 0f) is returned.
            return 0f to 0f
        }
        // The range is inclusive, so values of exactly 0f or 1f are kept.
        return x to y
    }
    
    /**
     * 获取画板设置
     * 默认背景颜色根据系统主题决定，缺失的默认值会写回存储
     * @return BoardState 包含画板背景颜色、纹理类型和手指绘图启用状态的对象
     */
    fun getBoardSettings(): BoardState2 {
        // Finger drawing counts as enabled until a false value has been saved.
        val fingerDrawingEnabled = prefs.getBoolean("finger_drawing_enabled", true)
        // Presence is checked before the reads, because getInt with a default cannot tell a
        // missing key from a stored one, and the write-back below needs to know.
        val hasBackgroundColor = prefs.contains("board_background_color")
        val hasTextureType = prefs.contains("board_texture_type")
        
        // 根据系统主题设置默认背景颜色
        val isDarkMode = (appContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        // The default follows the night-mode flag at the moment of the call, so it can differ
        // between calls until it has been written back.
        val defaultBackgroundColor = if (isDarkMode) {
            // 深色模式使用深灰色背景
            0xFF1F222C.toInt()
        } else {
            // 浅色模式使用白色背景
            Color.WHITE
        }
        
        val savedBackgroundColor = prefs.getInt("board_background_color", defaultBackgroundColor)
        val savedTextureType = prefs.getInt("board_texture_type", 0)
        
        // A stored texture number that matches no BackgroundPattern value gives NONE here, but the
        // stored number itself stays unchanged in prefs.
        val boardState = BoardState2(
            backgroundColor = savedBackgroundColor,
            textureType = BackgroundPattern.values().find { it.value == savedTextureType } ?: BackgroundPattern.NONE,
            fingerDrawingEnabled = fingerDrawingEnabled
        )
        
        // 保存缺失的默认值
        if (!hasBackgroundColor || !hasTextureType) {
            // Only missing keys are written, so once a default colour is saved it no longer
            // follows later theme changes; apply() commits asynchronously.
            prefs.edit().apply {
                if (!hasBackgroundColor) putInt("board_background_color", savedBackgroundColor)
                if (!hasTextureType) putInt("board_texture_type", savedTextureType)
            }.apply()
        }
        
        return boardState
    }

    /**
     * Builds PenState from penPrefs.source: the saved pen type, plus a PenConfig for every PenType
     * whose unsaved fields fall back to defaults, with the tool always set to PEN.
     */
    fun getPenSettings(): PenState{
        val source = penPrefs.source
        // A null or unknown saved name ends up as STEEL_PEN, through either the elvis fallback or
        // the caught valueOf failure.
        val savedType = source.prefs.getString("current_pen_type", PenType.STEEL_PEN.name)
        val currentPenType = try {
            PenType.valueOf(savedType ?: "STEEL_PEN")
        } catch (e: IllegalArgumentException) {
            // 如果保存的类型无效，默认使用STEEL_PEN
            PenType.STEEL_PEN
        }
        
        // 读取每种画笔的配置，未保存的项使用该画笔的默认配置
        val penConfigs = PenType.values().associateWith { type ->
            val colorKey = PenPreferences.buildKey(type, "color")
            val defaults = type.defaultStyle
            // An unsaved colour is the one that shows on the default board (see getBoardSettings).
            val isDarkMode = (appContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            // Unlike size and alpha, the unsaved colour ignores defaultStyle: it is white in night
            // mode and black otherwise.
            val color = source.prefs.getInt(colorKey, if (isDarkMode) Color.WHITE else Color.BLACK)
            val sizeKey = PenPreferences.buildKey(type, "size")
            val size = source.prefs.getFloat(sizeKey, defaults.size)
            val alphaKey = PenPreferences.buildKey(type, "alpha")
            val alpha = source.prefs.getInt(alphaKey, defaults.alpha)
            val customColorsKey = PenPreferences.buildKey(type, "custom_colors")
            // The when is the lambda's result, so its branches must cover every PenType. Both
            // types build PenConfig the same way, with ColorPalettes.colors as the default custom
            // colour list.
            when (type) {
                PenType.STEEL_PEN, PenType.BALLPOINT_PEN ->
                    PenConfig(color, size, alpha, source.getIntList(customColorsKey, ColorPalettes.colors))
            }
        }
        
        // 返回PenState对象
        return PenState(
            currentPenType = currentPenType,
            penConfigs = penConfigs,
            currentTool = DrawTool.PEN
        )
    }


    /**
     * 保存画笔设置（挂起函数版本）
     * @param penState 包含画笔设置的对象
     */
    suspend fun savePenSettings(penState: PenState) {
        // Delegates to savePenState with the same penPrefs instance whose source getPenSettings
        // reads.
        savePenState(penPrefs, penState)
    }

    /**
     * 保存画板背景颜色、纹理与手指绘图设置（getBoardSettings 读取的三项）
     */
    fun saveBoardState(boardState: BoardState2) {
        // Writes all three keys in one editor and applies them asynchronously. The texture is
        // stored by its value, which getBoardSettings maps back to a BackgroundPattern.
        prefs.edit()
            .putInt("board_background_color", boardState.backgroundColor)
            .putInt("board_texture_type", boardState.textureType.value)
            .putBoolean("finger_drawing_enabled", boardState.fingerDrawingEnabled)
            .apply()
    }

    fun shouldConfirmClearScreen(): Boolean = ClearScreenSettings(appContext).isShowConfirmDialog()

    /**
     * Stores the flag through PreferenceReader under clear_screen_show_confirm_dialog and returns
     * whatever put returns.
     */
    fun setClearScreenConfirm(confirm: Boolean) = PreferenceReader.put(appContext, "clear_screen_show_confirm_dialog", confirm)

    fun shouldConfirmOverlayMode(): Boolean = OverlayModePreferences(appContext).isShowConfirmDialog()

    fun setOverlayModeConfirm(confirm: Boolean) = PreferenceReader.put(appContext, "overlay_mode_show_confirm_dialog", confirm)

    /**
     * 保存缩放控制面板位置（getScaleControlOffset 读取）
     */
    fun savePalettePosition(x: Float, y: Float) {
        // x and y are written as two separate puts under the keys that getScaleControlOffset
        // reads.
        PreferenceReader.put(appContext, "scale_control_offset_x", x)
        PreferenceReader.put(appContext, "scale_control_offset_y", y)
    }

    /**
     * The grid stays hidden until saveGridVisible has stored true.
     */
    fun isGridVisible(): Boolean = prefs.getBoolean("grid_visible", false)

    fun saveGridVisible(visible: Boolean) = prefs.edit().putBoolean("grid_visible", visible).apply()
}

/*
 * Defines the closed set of requests the editor can be sent, as one sealed hierarchy split into
 * nested sealed families for state, panels, settings, menus, tools, pages, reset, files, messages,
 * images, downloads and save scheduling. Actions without a payload are singleton objects, and
 * actions with values are data classes. Because each family is sealed, a `when` over EditorAction
 * or over one family can be exhaustive, so the compiler flags any such `when` without an else
 * branch once a new subtype is added. Nothing here holds state or dispatches anything.
 */
package unnamed

import androidx.compose.ui.unit.IntSize
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView

/**
 * Root of the hierarchy; every action is a nested subtype, so all the cases are visible in this
 * one declaration.
 */
sealed class EditorAction{

    /**
     * Largest family, loosely grouped by name prefix: Save carries values, Apply carries values,
     * and payload-free commands are objects. The type does not enforce that split.
     */
    sealed class StateAction : EditorAction() {
        data class SaveEraserState(val eraserState: EraserState) : StateAction()
        data class SavePenState(val penState: PenState) : StateAction()
        data class ApplyPenSettings(val penState: PenState) : StateAction()
        data class ApplyFingerDrawingEnabled(val enabled: Boolean) : StateAction()
        data class ApplyEraserSettings(val size: TextSize) : StateAction()
        data class SaveBoardState(val boardState: BoardState2) : StateAction()
        /**
         * Carries the preset together with the pen and board state to go with it, the
         * HomeEvent.TriggerStage it came from, and a persist flag whose effect is left to the
         * handler.
         */
        data class ApplyThemePreset(
            val preset: ThemePreset,
            val penState: PenState,
            val boardState: BoardState2,
            val origin: HomeEvent.TriggerStage,
            val persist: Boolean
        ) : StateAction()
        /**
         * Plain objects are single instances matched with `is` or by identity; unlike data
         * classes, their toString is the class name plus a hash code.
         */
        object OpenColorPicker : StateAction()
        object CloseSettings : StateAction()
        object ShowHelp : StateAction()
        object ResetView : StateAction()
        object ClearCanvas : StateAction()
        object Undo : StateAction()
        object Redo : StateAction()
        /**
         * Holds a live BoardSurfaceView, so equals and hashCode of this action delegate to that
         * view's own equals and hashCode.
         */
        data class InitializeBoard(val boardView: BoardSurfaceView) : StateAction()
        data class SaveColorPickerTab(val tab: ColorPickerTab) : StateAction()
        /**
         * List equality is element by element, so two saves of the same colors in the same order
         * compare equal.
         */
        data class SaveFavoriteColors(val colors: List<Int>) : StateAction()
        data class SaveOverlayConfirmPreference(val dontShowAgain: Boolean) : StateAction()
        data class SaveClearScreenPreference(val dontShowAgain: Boolean) : StateAction()

        // 缩放控件拖动位置保存
        data class SaveScaleControlPosition(val offsetX: Float, val offsetY: Float) : StateAction()

        // 撤销/重做按钮拖动位置保存
        data class SaveUndoRedoPosition(val offsetX: Float, val offsetY: Float) : StateAction()

        // 调度缩放按钮自动隐藏
        data class ScheduleScaleHide(val delay: Long = 2000L) : StateAction()

        object ConfirmExit : StateAction()
        object ExitEditor : StateAction()

        // 画板就绪，应用待处理的主题预设
        object EditorReady : StateAction()
        // 清屏（需要时先确认）
        object RequestClearScreen : StateAction()
        // 进入批注模式（需要时先确认）
        object RequestOverlayMode : StateAction()
        // 从画板读回当前颜色与笔型
        object RestoreColor : StateAction()
        // 刷新撤销/重做状态
        object UpdateHistoryState : StateAction()
        // 工具栏自动隐藏
        data class ScheduleAutoHide(val delayMillis: Long) : StateAction()
        object CancelAutoHide : StateAction()
        /**
         * Takes Compose IntSize, whose width and height are whole numbers, while Resize below
         * takes Floats.
         */
        data class ApplyCanvasSize(val size: IntSize) : StateAction()
        data class SaveCanvasConfig(val config: CanvasConfig) : StateAction()

        // 画板视图
        object Invalidate : StateAction()
        object RefreshCanvas : StateAction()
        object ResetCanvas : StateAction()
        object ActivatePen : StateAction()
        object PenSelected : StateAction()
        object OpenSettings : StateAction()
        data class ApplySettings(val settings: BoardSettings) : StateAction()
        data class Resize(val width: Float, val height: Float) : StateAction()
        data class Translate(val x: Float, val y: Float) : StateAction()
        object SaveSnapshot : StateAction()
        object SaveLayout : StateAction()
    }

    /**
     * Alongside the show, hide and toggle commands, UpdateScaleControlPanelVisibility sets
     * visibility from an explicit Boolean.
     */
    sealed class PanelAction : EditorAction() {
        object TogglePanel : PanelAction()
        object DismissPanel : PanelAction()
        object ResetPanel : PanelAction()
        object ShowScaleControl : PanelAction()
        object HideScaleControl : PanelAction()
        object ToggleScaleControl : PanelAction()
        data class UpdateScaleControlPanelVisibility(val isVisible: Boolean) : PanelAction()
    }

    /**
     * Load carries nothing, and Set carries the wanted visibility.
     */
    sealed class SettingsAction : EditorAction() {
        object LoadGridVisibility : SettingsAction()
        data class SetGridVisibility(val visible: Boolean) : SettingsAction()
    }

    sealed class MenuAction : EditorAction() {
        object OpenMenu : MenuAction()
        object CloseMenu : MenuAction()
        object OpenSubMenu : MenuAction()
        object CloseSubMenu : MenuAction()
        object ResetMenu : MenuAction()
    }

    sealed class ToolAction : EditorAction() {
        object SelectPenTool : ToolAction()
        object SelectEraserTool : ToolAction()
        object SelectFillTool : ToolAction()
    }

    /**
     * DeletePage and SwitchToPage take an index and GoToPage takes a page number; none of them
     * bounds the Int or says whether counting starts at zero.
     */
    sealed class PageAction : EditorAction() {
        object NextPage : PageAction()
        object PreviousPage : PageAction()
        object AddPage : PageAction()
        object DuplicatePage : PageAction()
        data class DeletePage(val index: Int) : PageAction()
        object FirstPage : PageAction()
        object LastPage : PageAction()
        data class GoToPage(val page: Int) : PageAction()
        object MovePage : PageAction()
        data class SwitchToPage(val index: Int) : PageAction()
    }

    sealed class ResetAction : EditorAction() {
        object ResetBoard : ResetAction()
    }

    sealed class FileAction : EditorAction() {
        data class OpenFile(val file: FileInfo) : FileAction()
        data class RenameFile(val file: FileInfo, val newName: String) : FileAction()
        data class DeleteFile(val file: FileInfo) : FileAction()
        data class PrepareUnsavedWarning(val targetFile: FileInfo) : FileAction()
        object RefreshFiles : FileAction()
        object ClearFiles : FileAction()
        data class SaveAndResetBoard(val fileName: String) : FileAction()
        data class OpenFileEnhanced(val file: FileInfo) : FileAction()
        /**
         * displayName is nullable with no default, so callers with no name must pass null
         * explicitly.
         */
        data class ImportCubeFromPath(
            val path: String,
            val displayName: String?
        ) : FileAction()
        data class ShareCubeFile(val file: FileInfo) : FileAction()
        /**
         * Because message defaults to null, FileOperationCompleted(true) equals
         * FileOperationCompleted(true, null).
         */
        data class FileOperationCompleted(
            val success: Boolean,
            val message: String? = null
        ) : FileAction()
        /**
         * pageState is typed Any, so any value compiles here and a consumer has to check or cast
         * it.
         */
        data class SaveAsSourceEnhanced(
            val existingFileNames: List<String>,
            val backgroundColor: Int,
            val pageState: Any
        ) : FileAction()
        data class SaveAsSourceAndThenOpen(val targetFile: FileInfo) : FileAction()
    }

    sealed class MessageAction : EditorAction() {
        object DismissMessage : MessageAction()
        object ClearMessages : MessageAction()
        data class RequestPermission(val permission: String) : MessageAction()
        data class ShowToast(val message: String) : MessageAction()
        /**
         * level defaults to 1 when omitted; this file gives no meaning to particular level values.
         */
        data class Log(val message: String, val level: Int = 1) : MessageAction()
        object ShowDialog : MessageAction()
    }

    /**
     * Its only subtype pairs an ExportOption with a flag for including the background.
     */
    sealed class ImageAction : EditorAction() {
        data class ExecuteImageOperation(
            val action: ExportOption,
            val withBackground: Boolean
        ) : ImageAction()
    }

    /**
     * CancelDownload names its target by a Long id, while InstallApk takes a file path string.
     */
    sealed class DownloadAction : EditorAction() {
        data class CancelDownload(val downloadId: Long) : DownloadAction()
        object StartInstall : DownloadAction()
        data class InstallApk(val apkPath: String) : DownloadAction()
        /**
         * 启动下载
         */
        data class StartDownload(val url: String) : DownloadAction()
    }

    /**
     * Mixes payload-free save-status markers with timers; the Immediately and Debounced variants
     * carry the same GuidanceState payload.
     */
    sealed class SaveScheduleAction : EditorAction() {
        object SaveStatusPending : SaveScheduleAction()
        object SaveStatusSaved : SaveScheduleAction()
        data class SaveStatusImmediately(val state: GuidanceState) : SaveScheduleAction()
        data class SaveStatusDebounced(val state: GuidanceState) : SaveScheduleAction()
        /**
         * Without an argument, the delay is 2500, so StartUndoHintTimer() equals
         * StartUndoHintTimer(2500L).
         */
        data class StartUndoHintTimer(val delayMs: Long = 2500L) : SaveScheduleAction()
        object SaveStatusIdle : SaveScheduleAction()
        /**
         * Both guide schedulers default to 0, so constructing them with no argument requests no
         * delay.
         */
        data class SchedulePanGuide(val delayMs: Long = 0L) : SaveScheduleAction()
        data class ScheduleToolbarGuide(val delayMs: Long = 0L) : SaveScheduleAction()
    }
}

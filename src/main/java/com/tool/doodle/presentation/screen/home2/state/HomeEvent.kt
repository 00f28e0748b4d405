package com.tool.doodle.presentation.screen.home2.state

import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView
import unnamed.AppMetadata
import unnamed.BackgroundPattern
import unnamed.DrawTool
import unnamed.ExportOption
import unnamed.FileInfo
import unnamed.GuidanceState
import unnamed.PenType
import unnamed.SaveFileType
import unnamed.TextSize
import unnamed.ColorPickerTab

/**
 * 首页事件
 * 使用密封接口包装所有用户交互事件和系统事件
 */
sealed interface HomeEvent {
    // ===========================================
    // 工具操作事件
    // ===========================================

    /**
     * 画笔相关事件
     */
    sealed interface PenEvent : HomeEvent {
        /**
         * 切换画笔类型
         */
        data class SwitchPenType(val penType: PenType) : PenEvent

        /**
         * 设置画笔透明度
         */
        data class SetPenAlpha(val alpha: Int) : PenEvent
    }

    /**
     * 橡皮擦相关事件
     */
    sealed interface EraserEvent : HomeEvent {
        /**
         * 选择橡皮擦尺寸
         */
        data class SelectEraserSize(val size: TextSize) : EraserEvent
    }

    // ===========================================
    // 文件操作事件
    // ===========================================

    /**
     * 文件操作事件
     */
    sealed interface FileEvent : HomeEvent {
        /**
         * 创建新文件
         */
        object NewFile : FileEvent

        /**
         * 保存文件
         */
        data class SaveFile(val type: SaveFileType) : FileEvent

        /**
         * Unlike SaveFile, this takes no SaveFileType. CanvasEvent.ExportCanvas is a distinct
         * type, so the two are matched separately.
         */
        object ExportFile : FileEvent

        /**
         * 打开文件
         */
        data class OpenFile(val file: FileInfo) : FileEvent

        /**
         * 请求重命名文件
         */
        data class RequestRename(val file: FileInfo) : FileEvent

        /**
         * 请求删除文件
         */
        data class RequestDelete(val file: FileInfo) : FileEvent

        /**
         * 请求打开文件
         */
        data class RequestOpenFile(val file: FileInfo) : FileEvent

        /**
         * 确认删除
         */
        object ConfirmDelete : FileEvent

        /**
         * 取消删除
         */
        object CancelDelete : FileEvent

        /**
         * 确认重命名
         */
        data class ConfirmRename(val file: FileInfo, val newName: String) : FileEvent

        /**
         * 取消重命名
         */
        object CancelRename : FileEvent

        /**
         * Carries the position and the size of the pressed item along with the file, so the menu
         * can be placed from the event alone. All four values are Floats, with no conversion
         * applied here.
         */
        data class ShowActionMenu(
            val file: FileInfo,
            val positionX: Float,
            val positionY: Float,
            val itemWidth: Float,
            val itemHeight: Float
        ) : FileEvent

        /**
         * 关闭文件
         */
        object CloseFile : FileEvent

        /**
         * 刷新文件列表
         */
        object RefreshFileList : FileEvent

        /**
         * 保存后打开目标文件
         */
        data class SaveAndThenOpen(val targetFile: FileInfo) : FileEvent

        /**
         * Has no payload. The file to overwrite is not part of the event, so the receiver must
         * already hold whatever conflict is being confirmed.
         */
        object ConfirmOverwrite : FileEvent

        /**
         * 文件已打开完成，更新状态
         */
        data class FileOpenedComplete(
            val file: FileInfo,
        ) : FileEvent
        /**
         * 文件已打开完成，更新状态所需的信息
         *
         * @param metadata 文件元信息
         */
        data class FileOpenedWithMetadata(val metadata: AppMetadata?): FileEvent

        /**
         * 文件加载超时
         */
        data class FileLoadTimeout(val file: FileInfo) : FileEvent

        /**
         * Takes a FileInfo from the file list, whereas ImportCubeFile takes a raw path string.
         */
        data class ShareCubeFile(val file: FileInfo) : FileEvent

        /**
         * path is required, while displayName may be null when no name comes with the import.
         */
        data class ImportCubeFile(val path: String, val displayName: String?) : FileEvent
    }

    // ===========================================
    // 画板操作事件
    // ===========================================

    /**
     * 画板操作事件
     */
    sealed interface CanvasEvent : HomeEvent {
        /**
         * 工作区初始化完成
         */
        data class InitBoard(val boardView: BoardSurfaceView) : CanvasEvent

        /**
         * 清空画布
         */
        object ClearCanvas : CanvasEvent

        /**
         * 撤销
         */
        object Undo : CanvasEvent

        /**
         * 重做
         */
        object Redo : CanvasEvent

        /**
         * 切换网格显示
         */
        object ToggleGrid : CanvasEvent

        /**
         * 切换尺子显示
         */
        object ToggleRuler : CanvasEvent

        /**
         * 切换吸附显示
         */
        object ToggleSnap : CanvasEvent

        /**
         * 切换纹理类型
         */
        data class ChangeTextureType(val textureType: BackgroundPattern) : CanvasEvent

        /**
         * 改变背景颜色
         */
        data class ChangeBackgroundColor(val color: Int) : CanvasEvent

        /**
         * 设置手指绘图状态
         */
        data class SetFingerDrawingEnabled(val enabled: Boolean) : CanvasEvent

        /**
         * 缩放变化
         */
        data class ScaleChanged(val scale: Float) : CanvasEvent

        /**
         * 缩放结束
         */
        data class ScaleEnded(val scale: Float) : CanvasEvent

        /**
         * 导出画布
         */
        object ExportCanvas : CanvasEvent
    }

    /**
     * 颜色选择器事件
     */
    sealed interface ColorPickerEvent : HomeEvent {
        /**
         * 打开颜色选择器
         */
        object OpenColorPicker : ColorPickerEvent

        /**
         * 切换颜色选择器标签
         */
        data class SwitchColorPickerTab(val tab: ColorPickerTab) : ColorPickerEvent

        /**
         * 选择颜色
         */
        data class TempSelectColor(val color: Int) : ColorPickerEvent

        /**
         * 添加到收藏
         */
        data class AddFavoriteColor(val color: Int) : ColorPickerEvent

        /**
         * 删除收藏颜色
         */
        data class RemoveFavoriteColor(val index: Int) : ColorPickerEvent

        /**
         * 选择收藏颜色
         */
        data class SelectFavoriteColor(val color: Int) : ColorPickerEvent

        /**
         * 编辑收藏颜色
         */
        data class OpenColorPickerForEdit(val colorIndex: Int) : ColorPickerEvent

        /**
         * Final color of a picking gesture, held as an Int like the other color fields in this
         * file.
         */
        data class ColorPickingComplete(val color: Int) : ColorPickerEvent

        /**
         * Sent while picking is in progress. x and y give the current point and color gives the
         * value at it. ColorPickingComplete carries only the final color, and ColorPickingCancel
         * carries nothing.
         */
        data class ColorPickingMove(val x: Float, val y: Float, val color: Int) : ColorPickerEvent

        object ColorPickingCancel : ColorPickerEvent

        /**
         * ConfirmColorPicker, DismissColorPicker and CloseColorPicker are three separate objects
         * without payload. An exhaustive when over ColorPickerEvent needs a branch for each, and
         * they cannot be told apart by content.
         */
        object ConfirmColorPicker : ColorPickerEvent

        object DismissColorPicker : ColorPickerEvent

        object CloseColorPicker : ColorPickerEvent
    }

    /**
     * 权限处理事件
     */
    sealed interface PermissionEvent : HomeEvent {
        /**
         * 权限已授予
         */
        data class PermissionGranted(val permission: String) : PermissionEvent

        /**
         * 权限被拒绝
         */
        data class PermissionDenied(val permission: String) : PermissionEvent
    }

    /**
     * 消息与错误事件
     */
    sealed interface MessageEvent : HomeEvent {
        /**
         * 显示错误
         */
        data class ShowError(val message: String) : MessageEvent

        /**
         * 清除消息
         */
        object ClearMessage : MessageEvent

        /**
         * 显示加载
         */
        data class ShowLoading(val message: String) : MessageEvent

        /**
         * 隐藏加载
         */
        object HideLoading : MessageEvent

        /**
         * 关闭消息
         */
        object DismissMessage : MessageEvent
    }

    // ===========================================
    // 导航事件
    // ===========================================

    /**
     * 导航事件
     */
    sealed interface NavigationEvent : HomeEvent {
        /**
         * 下一页
         */
        object PageForward : NavigationEvent

        /**
         * 上一页
         */
        object PageBack : NavigationEvent

        /**
         * 页面总览
         */
        object PageOverview : NavigationEvent
    }

    /**
     * ResumeView and PauseView carry no payload. They are events, separate from the Lifecycle
     * entry of TriggerStage, which only tags guide triggers.
     */
    sealed interface ViewEvent : HomeEvent {
        /**
         * 视图恢复
         */
        object ResumeView : ViewEvent

        /**
         * 视图暂停
         */
        object PauseView : ViewEvent
    }

    // ===========================================
    // 重置事件
    // ===========================================

    /**
     * 重置事件
     */
    sealed interface ResetEvent : HomeEvent {
        /**
         * 重置所有
         */
        object ResetAll : ResetEvent
    }

    // ===========================================
    // 页面管理事件
    // ===========================================

    /**
     * 页面管理事件
     */
    sealed interface PageEvent : HomeEvent {
        /**
         * 下一页
         */
        object NextPage : PageEvent

        /**
         * 上一页
         */
        object PreviousPage : PageEvent

        /**
         * 前往指定页面
         */
        data class GoToPage(val page: Int) : PageEvent

        /**
         * 显示页面列表
         */
        object ShowPageList : PageEvent
    }

    // ===========================================
    // 分享和导出事件
    // ===========================================

    /**
     * 分享和导出事件
     */
    sealed interface ShareEvent : HomeEvent {
        /**
         * 选择分享平台
         */
        data class SelectSharePlatform(val platform: ExportOption) : ShareEvent

        /**
         * 切换保存背景
         */
        data class ToggleSaveBackground(val withBackground: Boolean) : ShareEvent
    }

    // ===========================================
    // 返回键事件
    // ===========================================

    sealed interface BackEvent : HomeEvent {
        /**
         * 返回按钮/手势
         */
        object BackPressed : BackEvent
    }

    // ===========================================
    // 对话框管理事件
    // ===========================================

    /**
     * 对话框管理事件
     */
    sealed interface DialogEvent : HomeEvent {
        /**
         * 显示保存对话框
         */
        object ShowSaveDialog : DialogEvent

        /**
         * 隐藏保存对话框
         */
        object DismissSaveDialog : DialogEvent

        /**
         * 取消
         */
        object DismissDialog : DialogEvent

        /**
         * 确认清空
         */
        object ConfirmClear : DialogEvent

        /**
         * 取消清空
         */
        object CancelClear : DialogEvent

        /**
         * 确认清空（带记住选择）
         */
        data class ConfirmClearWithPreference(val dontShowAgain: Boolean) : DialogEvent

        /**
         * Carries the same dontShowAgain flag as ConfirmClearWithPreference, for the overlay
         * confirmation instead of the clear confirmation.
         */
        data class ConfirmEnterOverlay(val dontShowAgain: Boolean) : DialogEvent

        /**
         * 确认保存并重置
         */
        data class ConfirmSaveAndReset(val fileName: String) : DialogEvent

        /**
         * 保存并重置
         */
        object SaveAndReset : DialogEvent

        /**
         * 显示覆盖模式对话框
         */
        object ShowOverlayDialog : DialogEvent

        /**
         * 显示退出对话框
         */
        object ShowExitDialog : DialogEvent

        /**
         * 显示重置对话框
         */
        object ShowResetDialog : DialogEvent

        /**
         * 确认重置
         */
        object ConfirmReset : DialogEvent
    }

    // ===========================================
    // 移动事件
    // ===========================================

    sealed interface PositionEvent : HomeEvent {
        /**
         * 更新位置
         */
        data class UpdatePosition(val offsetX: Float, val offsetY: Float) : PositionEvent
    }

    /**
     * 面板相关事件
     */
    sealed interface PanelEvent : HomeEvent {
        /**
         * 切换指定面板
         */
        data class TogglePanel(val panel: Panel) : PanelEvent

        /**
         * 隐藏指定面板
         */
        data class HidePanel(val panel: Panel) : PanelEvent

        /**
         * 重置所有工具面板
         */
        object ResetPanel : PanelEvent

        /**
         * 显示面板
         */
        data class ShowPanel(val panel: Panel) : PanelEvent
    }

    // ===========================================
    // 平移和缩放事件
    // ===========================================

    /**
     * 平移和缩放事件
     */
    sealed interface PanEvent : HomeEvent {
        /**
         * 更新偏移量
         */
        data class UpdatePosition(val offsetX: Float, val offsetY: Float) : PanEvent
    }

    /**
     * SetPenColor and SetPenSize live here, while pen type and alpha are in PenEvent. Code that
     * reacts to every pen setting has to match both groups.
     */
    sealed interface ToolEvent : HomeEvent {
        /**
         * 选择工具
         */
        data class SelectTool(val tool: DrawTool) : ToolEvent

        /**
         * 设置画笔颜色
         */
        data class SetPenColor(val color: Int) : ToolEvent

        /**
         * 设置画笔大小
         */
        data class SetPenSize(val size: Float) : ToolEvent

        /**
         * 切换锐化模式
         */
        data class ToggleSharpMode(val enabled: Boolean) : ToolEvent
    }

    // ===========================================
    // UI 交互事件
    // ===========================================

    /**
     * UI 交互事件
     */
    sealed interface UiEvent : HomeEvent {
        /**
         * 显示引导介绍
         */
        object ShowIntro : UiEvent

        /**
         * 隐藏引导介绍
         */
        object HideIntro : UiEvent
    }

    /**
     * This is not a HomeEvent itself. It is the payload of GuideEvent.ToolbarTargetTriggered and
     * tells which phase raised that trigger, with Unknown for a phase that cannot be told.
     * Reordering entries changes their ordinal, and renaming them changes name.
     */
    enum class TriggerStage {
        Initialization, // Triggered during initialization
        FileRestore, // Triggered during file restore
        PageSwitch, // Triggered during page switch
        Lifecycle, // Triggered during lifecycle
        UserAction, // Triggered during user action
        Unknown, // Unknown trigger stage
    }

    // ===========================================
    // 引导事件
    // ===========================================

    /**
     * 引导事件
     */
    sealed interface GuideEvent : HomeEvent {
        /**
         * 开始引导
         */
        object StartGuide : GuideEvent

        /**
         * 关闭引导
         */
        object CloseGuide : GuideEvent

        /**
         * 重新开始引导
         */
        object RestartGuide : GuideEvent

        /**
         * 跳过引导
         */
        object SkipGuide : GuideEvent

        /**
         * 完成引导
         */
        object FinishGuide : GuideEvent

        /**
         * 下一步
         */
        object NextGuideStep : GuideEvent

        /**
         * 上一步
         */
        object PreviousGuideStep : GuideEvent

        /**
         * 重置引导
         */
        object ResetGuide : GuideEvent

        /**
         * 恢复引导状态
         */
        data class StatusRestored(val state: GuidanceState) : GuideEvent

        /**
         * 显示工具栏引导
         */
        object ShowToolbarGuide : GuideEvent

        /**
         * 关闭工具栏引导
         */
        data class DismissToolbarGuide(val skip: Boolean) : GuideEvent

        /**
         * 显示缩放手势引导
         */
        object ShowPinchGuide : GuideEvent

        /**
         * 关闭缩放手势引导
         */
        data class DismissPinchGuide(val skip: Boolean) : GuideEvent

        /**
         * 点击工具栏触发事件
         */
        data class ToolbarTargetTriggered(val stage: TriggerStage) : GuideEvent

        /**
         *  引导完成
         */
        object GuideCompleted : GuideEvent
    }

    /**
     * Declares no subtypes here. Because it is sealed, any implementation has to be declared in
     * this package and module.
     */
    sealed interface AppEvent : HomeEvent
}

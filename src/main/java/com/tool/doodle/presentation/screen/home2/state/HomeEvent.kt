/*
 * Declares the home screen's closed set of events as types nested under one open HomeEvent
 * interface, so a single handler can accept any of them and branch with `when`. Every group
 * interface nested here is sealed, so its members must live in this package and module, and a
 * `when` over one group can be exhaustive. HomeEvent itself is not sealed, so a `when` used as an
 * expression over HomeEvent needs an else branch. Members without data are singleton objects,
 * matched by identity. Members with data are data classes whose equals and hashCode come from
 * their constructor values. Several simple names repeat across groups, so callers must qualify
 * them by group.
 */
package com.tool.doodle.presentation.screen.home2.state

import androidx.compose.ui.unit.IntSize
import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView
import unnamed.AppMetadata
import unnamed.BackgroundPattern
import unnamed.DrawTool
import unnamed.ExportOption
import unnamed.FileInfo
import unnamed.GuidanceState
import unnamed.PenState
import unnamed.PenType
import unnamed.TextSize
import unnamed.ColorPickerTab

/**
 * 首页事件
 * 使用接口包装所有用户交互事件和系统事件（unnamed 包中的事件类也实现它）
 */
interface HomeEvent {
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

        /**
         * Carries one Int colour. Inside PenEvent this simple name means this class. At HomeEvent
         * level, ColorSelection names the sealed group further down, and ColorEvent holds a third
         * class of the same name that takes a Float.
         */
        data class ColorSelection(val color: Int) : PenEvent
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
        data class SaveFile(val type: ExportOption) : FileEvent

        /**
         * Unlike SaveFile, it carries no ExportOption, so no format choice can come from the event
         * itself.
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
         * Carries the file plus four Float geometry values. Nothing here fixes their unit or
         * origin, so sender and handler must use one coordinate space. As a data class, two menus
         * for an equal file at equal values compare equal.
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
         * Carries no file, so any file to overwrite has to be known from state set by earlier
         * events.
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
         * Names the file through the same FileInfo type the other file events use. Two requests
         * for equal FileInfo values compare equal.
         */
        data class ShareCubeFile(val file: FileInfo) : FileEvent

        /**
         * Unlike the FileInfo-based events, it takes a raw path String and a nullable display
         * name, so a handler must cope with a null name.
         */
        data class ImportCubeFile(val path: String, val displayName: String?) : FileEvent

        /**
         * 清除导入进度
         */
        object LoadFailed : FileEvent

        /**
         * 关闭文件操作菜单
         */
        object Refresh : FileEvent

        /**
         * 放弃未保存的修改
         */
        object ClearSelection : FileEvent

        /**
         * Takes a Compose IntSize, so width and height arrive as whole numbers. A zero width or
         * height is not rejected here.
         */
        data class SetCanvasSize(val size: IntSize) : FileEvent

        /**
         * Carries an explicit Boolean, so the sender states the visible value itself.
         * ToolbarAction expresses opening and closing a drawer as two separate objects instead.
         */
        data class SwitchFileDrawerVisible(val visible: Boolean) : FileEvent

        /**
         * Identifies the file by FileInfo only. No message or error detail travels with it.
         */
        data class ErrorShown(val file: FileInfo) : FileEvent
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
         * Carries only the final Int colour, unlike ColorPickingMove, which also carries
         * coordinates.
         */
        data class ColorPickingComplete(val color: Int) : ColorPickerEvent

        /**
         * Pairs a Float x and y position with an Int colour. CanvasAction.ColorPickingPreview has
         * the same three fields, but the two are unrelated types, and neither is a subtype of the
         * other.
         */
        data class ColorPickingMove(val x: Float, val y: Float, val color: Int) : ColorPickerEvent

        /**
         * Carries no colour, so it cannot commit a value by itself.
         */
        object ColorPickingCancel : ColorPickerEvent

        /**
         * Carries no colour, so any value it confirms has to come from state set by earlier events
         * in this group.
         */
        object ConfirmColorPicker : ColorPickerEvent

        /**
         * DismissColorPicker and the following CloseColorPicker are distinct singletons, so a
         * `when` branch matching one never matches the other.
         */
        object DismissColorPicker : ColorPickerEvent

        /**
         * Also distinct from CanvasAction.HideColorPicker, which belongs to another sealed group.
         */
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
     * Two lifecycle signals without data. ScreenEvent.ScreenResumed and ScreenPaused are separate
     * types in another group, so a handler written for one group does not receive the other's.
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
         * Carries the user's choice as a Boolean. ScreenEvent.OverlayConfirm has a field of the
         * same name and type but is a different class.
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
     * SelectTool has a same-shaped twin in the ColorSelection group, and SetPenColor and
     * SetPenSize match ColorSelection.SelectColor and SetSize in shape. The pairs are still
     * separate types and never match each other's branches.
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
     * Stage tag carried by GuideEvent.ToolbarTargetTriggered. In declared order the ordinals run
     * from 0 for Initialization to 5 for Unknown. Reordering entries changes any stored or
     * compared ordinal, and renaming one changes its name and valueOf result.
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

    // ===========================================
    // 首页界面事件（工具栏、画笔、调色、面板、引导、画板）
    // ===========================================

    /**
     * 画布与取色事件
     */
    sealed interface CanvasAction : HomeEvent {
        /**
         * Belongs to the CanvasAction colour-picker subset and is a different type from
         * ColorPickerEvent.OpenColorPicker.
         */
        object ShowColorPicker : CanvasAction
        /**
         * Takes an Int index as the target, not a colour. The index range is not checked here.
         */
        data class SetColorPickerTarget(val index: Int) : CanvasAction
        /**
         * Reuses the ColorPickerTab type that ColorPickerEvent.SwitchColorPickerTab takes.
         */
        data class SetColorPickerTab(val tab: ColorPickerTab) : CanvasAction
        /**
         * Holds one Int colour. SelectTempColor below has the same single-Int shape but is a
         * separate class.
         */
        data class SetTempColor(val color: Int) : CanvasAction
        /**
         * Carries no colour, so any colour it confirms cannot come from the event.
         */
        object ConfirmColor : CanvasAction
        object HideColorPicker : CanvasAction
        /**
         * Same name and shape as ColorPickerEvent.AddFavoriteColor. A `when` must write
         * CanvasAction.AddFavoriteColor to match this one.
         */
        data class AddFavoriteColor(val color: Int) : CanvasAction
        /**
         * Identifies the favourite by Int index rather than by colour, so equal colours at
         * different positions stay distinguishable.
         */
        data class RemoveFavoriteColor(val index: Int) : CanvasAction
        data class SelectTempColor(val color: Int) : CanvasAction

        /**
         * 进入吸色模式
         */
        object CanvasDragEnd : CanvasAction

        /**
         * 吸色预览：位置与取到的颜色
         */
        data class ColorPickingPreview(val x: Float, val y: Float, val color: Int) : CanvasAction

        /**
         * 吸色完成，page 为取到的颜色
         */
        data class CanvasPageSelectAction(val page: Int) : CanvasAction

        /**
         * 取消吸色
         */
        object CanvasTapAction : CanvasAction
    }

    /**
     * 工具与颜色选择
     */
    sealed interface ColorSelection : HomeEvent {
        /**
         * Same shape as ToolEvent.SelectTool but a separate class. An instance of one is never an
         * instance of the other.
         */
        data class SelectTool(val tool: DrawTool) : ColorSelection
        /**
         * The field named index holds a PenType value, not an Int.
         */
        data class SelectPenTool(val index: PenType) : ColorSelection
        data class SelectColor(val color: Int) : ColorSelection
        /**
         * Carries no data, so the event does not say which pen counts as default.
         */
        object SelectDefaultPen : ColorSelection
        /**
         * Size as a Float. No range is enforced here, so zero or negative values pass through.
         */
        data class SetSize(val size: Float) : ColorSelection
        /**
         * Carries an Int named index that nothing here bounds.
         */
        data class Picked(val index: Int) : ColorSelection
        /**
         * Alpha as an Int, like PenEvent.SetPenAlpha and PenSelection.SetAlpha. None of the three
         * enforces a range.
         */
        data class Alpha(val alpha: Int) : ColorSelection
    }

    /**
     * A one-member group whose only class shares its simple name with the sealed ColorSelection
     * group and with PenEvent.ColorSelection.
     */
    sealed interface ColorEvent : HomeEvent {
        /**
         * This value is a Float, while the other colour payloads in this interface are Int.
         */
        data class ColorSelection(val value: Float) : ColorEvent
    }

    /**
     * 笔型选择
     */
    sealed interface PenSelection : HomeEvent {
        /**
         * Same single PenType payload as PenEvent.SwitchPenType and Tool.TogglePenSection, in a
         * different group.
         */
        data class SelectPen(val penType: PenType) : PenSelection
        /**
         * Carries a function that takes a PenState receiver and returns a PenState, so the sender
         * describes a change and whoever holds the current PenState applies it. Data-class
         * equality compares the function objects by identity, so lambdas written in different
         * places never compare equal, even when they make the same change.
         */
        data class UpdatePenStyle(val updater: PenState.() -> PenState) : PenSelection
        data class SetAlpha(val alpha: Int) : PenSelection
        /**
         * Size as a Float, the same type ColorSelection.SetSize and ToolEvent.SetPenSize use.
         */
        data class Size(val value: Float) : PenSelection
        /**
         * An Int index with no bound enforced here.
         */
        data class Index(val index: Int) : PenSelection
    }

    /**
     * 左侧工具栏
     */
    sealed interface Tool : HomeEvent {
        /**
         * 点选笔型：未选中时切换到该笔，已选中时开关画笔设置面板
         */
        data class TogglePenSection(val penType: PenType) : Tool
    }

    /**
     * 工具栏显隐（自动隐藏）
     */
    sealed interface Toolbar : HomeEvent {
        /**
         * Hide and Show are separate singletons, so a handler branches on the type rather than on
         * a flag.
         */
        object Hide : Toolbar
        object Show : Toolbar
    }

    /**
     * 工具栏与抽屉
     */
    sealed interface ToolbarAction : HomeEvent {
        /**
         * Carries no data about which part of the toolbar was tapped.
         */
        object ToolbarTapAction : ToolbarAction
        /**
         * OpenDrawer and CloseDrawer give the two directions as objects, whereas
         * FileEvent.SwitchFileDrawerVisible carries a Boolean.
         */
        object OpenDrawer : ToolbarAction
        object CloseDrawer : ToolbarAction
    }

    /**
     * 面板编号切换（3 画笔设置，4 文件列表，6 页面预览，7 分享，9 橡皮擦）
     */
    sealed interface PanelAction2 : HomeEvent {
        /**
         * 切换到 value 号面板，已是当前面板时关闭
         */
        data class SwitchPanel(val value: Int) : PanelAction2
        /**
         * Takes no panel number, unlike SwitchPanel and ClosePanel, so it is not tied to one
         * panel.
         */
        object ResetPanel : PanelAction2

        /**
         * value 号面板为当前面板时关闭它
         */
        data class ClosePanel(val value: Int) : PanelAction2

        /**
         * 关闭所有面板
         */
        object PanelToggleAction : PanelAction2
    }

    /**
     * 画板操作按钮
     */
    sealed interface PanelAction : HomeEvent {
        /**
         * Undo, Redo and ClearCanvas here are distinct types from CanvasEvent's Undo, Redo and
         * ClearCanvas, so a handler written for one group does not catch these.
         */
        object Undo : PanelAction
        object Redo : PanelAction
        object ClearCanvas : PanelAction
        object CloseToolbar : PanelAction
        object Dismiss : PanelAction
        /**
         * Inside PanelAction this object shadows the outer PenSelection group interface. Code
         * there must write HomeEvent.PenSelection to mean the group.
         */
        object PenSelection : PanelAction
    }

    /**
     * Panel is itself a HomeEvent, and PanelEvent's TogglePanel, HidePanel and ShowPanel take a
     * Panel. Their argument is therefore always Collapse, Expand or a PanelShare.
     */
    sealed interface Panel : HomeEvent {
        object Collapse : Panel
        object Expand : Panel
        /**
         * Typed Any, so the compiler accepts any object. Data-class equality calls that object's
         * equals, so two events are equal only when their controllers are.
         */
        data class PanelShare(val controller: Any) : Panel
    }

    /**
     * 页面缩略图与翻页
     */
    sealed interface ThumbnailAction : HomeEvent {
        /**
         * 新增页面
         */
        object Default : ThumbnailAction

        /**
         * 上一页
         */
        object Text : ThumbnailAction

        /**
         * 下一页
         */
        object Shape : ThumbnailAction

        /**
         * Carries an Int page with no range check, so any Int, including a negative one, can be
         * sent.
         */
        data class ThumbnailSelectAction(val page: Int) : ThumbnailAction
        /**
         * One of four objects named Refresh, in FileEvent, ThumbnailAction, Board and ScreenEvent.
         * Each is a separate type.
         */
        object Refresh : ThumbnailAction
        object Select : ThumbnailAction
    }

    /**
     * 画板（绘制视图）事件
     */
    sealed interface Board : HomeEvent {
        /**
         * Holds a BoardSurfaceView reference, as CanvasEvent.InitBoard does. While the event
         * object stays reachable, so does the view.
         */
        data class Initialized(val surfaceView: BoardSurfaceView) : Board
        /**
         * SurfaceCreated and SurfaceDestroyed carry no size or handle, only the fact of the
         * change.
         */
        object SurfaceCreated : Board
        object SurfaceDestroyed : Board
        object Clear : Board
        object Reset : Board
        object Refresh : Board
        object SelectPen : Board
        /**
         * Carries the resulting grid state as a Boolean, whereas CanvasEvent.ToggleGrid carries
         * none and leaves the new state to the receiver.
         */
        data class GridToggled(val enabled: Boolean) : Board
        object OpenSettings : Board
        object CloseSettings : Board
        object Invalidate : Board
    }

    sealed interface Viewport : HomeEvent {
        /**
         * Width and height travel as separate Floats, so fractional sizes are possible here,
         * unlike the Int-based IntSize of FileEvent.SetCanvasSize.
         */
        data class SizeChanged(val width: Float, val height: Float) : Viewport
    }

    sealed interface Canvas : HomeEvent {
        /**
         * A touch-down signal with no coordinates or pointer data.
         */
        object TouchDown : Canvas
    }

    sealed interface Document : HomeEvent {
        /**
         * Records only that an edit happened, with no description of it.
         */
        object Edited : Document
    }

    /**
     * 屏幕、对话框与生命周期事件
     */
    sealed interface ScreenEvent : HomeEvent {
        object ShowPrivacyDialog : ScreenEvent
        /**
         * PrivacyAccepted and PrivacyDeclined are separate objects rather than one event with a
         * Boolean, so each outcome needs its own `when` branch.
         */
        object PrivacyAccepted : ScreenEvent
        object PrivacyDeclined : ScreenEvent

        /**
         * 关闭清屏确认对话框
         */
        object ResetDialogs : ScreenEvent
        /**
         * Carries the choice as a Boolean. DialogEvent.ConfirmClearWithPreference carries a
         * Boolean named dontShowAgain in another group.
         */
        data class ClearScreenConfirmed(val dontRemindAgain: Boolean) : ScreenEvent
        object ClearAllFiles : ScreenEvent

        /**
         * 关闭保存并重置对话框
         */
        object SaveAndResetCancel : ScreenEvent
        /**
         * Carries the file name as a String, like DialogEvent.ConfirmSaveAndReset. Nothing here
         * rejects an empty or blank name.
         */
        data class SaveAndResetRequested(val fileName: String) : ScreenEvent
        /**
         * ScreenCreated, ScreenResumed and ScreenPaused are markers without data. Their order is
         * set by whoever sends them, not by these types.
         */
        object ScreenCreated : ScreenEvent
        object ScreenResumed : ScreenEvent
        object ScreenPaused : ScreenEvent
        /**
         * Separate from BackEvent.BackPressed, so a `when` must qualify which BackPressed it
         * matches.
         */
        object BackPressed : ScreenEvent

        /**
         * 请求进入批注模式
         */
        object DismissEvent : ScreenEvent

        /**
         * 悬浮窗权限对话框：去授权
         */
        object PermissionConfirm : ScreenEvent

        /**
         * 悬浮窗权限对话框：取消
         */
        object PermissionDismiss : ScreenEvent

        /**
         * 批注模式确认对话框：进入（dontShowAgain 为“不再提示”）
         */
        data class OverlayConfirm(val dontShowAgain: Boolean) : ScreenEvent

        /**
         * 批注模式确认对话框：取消
         */
        object OverlayDismiss : ScreenEvent
        /**
         * ScreenEvent's own Refresh, neither equal to nor a subtype of the other Refresh objects.
         */
        object Refresh : ScreenEvent
    }

    sealed interface Screen : HomeEvent {
        /**
         * Shares its simple name with Board.Initialized, but only the Board version carries a
         * view.
         */
        object Initialized : Screen
    }

    /**
     * A one-member group, so a `when` over Initial has only InitRequested to match.
     */
    sealed interface Initial : HomeEvent {
        object InitRequested : Initial
    }

    /**
     * Its ShowLoading and HideLoading carry no message, unlike MessageEvent.ShowLoading, which
     * takes a String.
     */
    sealed interface SystemEvent : HomeEvent {
        object ResetSystem : SystemEvent
        object ShowLoading : SystemEvent
        object HideLoading : SystemEvent
        object ClearLoadingMessage : SystemEvent
        object ResetEditor : SystemEvent
    }

    sealed interface Lifecycle2 : HomeEvent {
        object Dispose : Lifecycle2
    }

    sealed interface GalleryEvent : HomeEvent {
        object GalleryDismissed : GalleryEvent
    }

    /**
     * 引导流程事件
     */
    sealed interface TriggerAction : HomeEvent {
        /**
         * 开始：尚未读取引导状态时请求读取
         */
        object Reset : TriggerAction
        /**
         * Carries a whole GuidanceState value, the same type GuideEvent.StatusRestored takes.
         */
        data class GuidanceChanged(val guidance: GuidanceState) : TriggerAction

        /**
         * 显示双指缩放引导
         */
        object PinchCompleted : TriggerAction

        /**
         * 完成双指缩放
         */
        object PanCompleted : TriggerAction

        /**
         * 完成平移
         */
        object ToolbarShown : TriggerAction

        /**
         * 关闭手势引导，skipGestures 为跳过
         */
        data class ToolbarStateChanged(val skipGestures: Boolean) : TriggerAction

        /**
         * 显示平移引导
         */
        object ToolbarCompleted : TriggerAction
        /**
         * ToolbarShown and ToolbarHidden are separate objects, while ToolbarStateChanged carries a
         * Boolean.
         */
        object ToolbarHidden : TriggerAction

        /**
         * 显示工具栏引导
         */
        object PageOpened : TriggerAction
        /**
         * PageOpened, PageAdvanced and PageSwitched are three distinct objects without data, and
         * none carries a page number.
         */
        object PageAdvanced : TriggerAction
        object PageSwitched : TriggerAction
        object DismissHint : TriggerAction

        /**
         * 准备显示撤销提示
         */
        object UndoHintShown : TriggerAction
        /**
         * Carries no elapsed time, so any timing is kept by whoever sends it.
         */
        object UndoHintTimeout : TriggerAction

        /**
         * 隐藏撤销提示
         */
        object Finish : TriggerAction
        /**
         * Finish and Done are two distinct objects in this group, so matching one never matches
         * the other.
         */
        object Done : TriggerAction
    }

    /**
     * Declared directly on HomeEvent outside any group, so a `when` over a sealed group never
     * covers it. Code must test for it on HomeEvent itself.
     */
    object Invalid : HomeEvent

    sealed interface TextButtonEvent : HomeEvent {
        /**
         * The single click signal of this group, carrying no data.
         */
        object TextButtonClicked : TextButtonEvent
    }

    sealed interface ButtonEvent : HomeEvent {
        object ButtonClicked : ButtonEvent
    }

    sealed interface OptionEvent : HomeEvent {
        /**
         * Carries one Boolean, while ActionClicked beside it carries nothing.
         */
        data class FlagChanged(val flag: Boolean) : OptionEvent
        object ActionClicked : OptionEvent
    }

    sealed interface Toggle : HomeEvent {
        /**
         * Carries one Boolean. By data-class equality, Set(true) and Set(false) are different
         * events, and two Set(true) instances are equal.
         */
        data class Set(val trueStateType: Boolean) : Toggle
    }

    /**
     * Sealed, with no members declared in this file. Any implementer must be in this package and
     * module.
     */
    sealed interface AppEvent : HomeEvent
}

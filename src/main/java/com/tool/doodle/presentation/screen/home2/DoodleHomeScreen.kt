/*
 * Draws the home screen from one collected uiState. A modal drawer wraps a full-screen Box: the
 * canvas sits at the bottom, and the toolbars, panels, overlays and dialogs stack above it in the
 * order they are declared. Input goes out as HomeEvent through onEvent, and the state's panel,
 * guidance, pen and save fields decide what is shown. Some state lives only here: the selected
 * image layer fed by the BoardController listener, the import guide flag, and the measured toolbar
 * and undo/redo bounds that the guide overlays anchor to. Image import copies the picked content
 * to the cache off the main thread before the board loads it by path.
 */
package com.tool.doodle.presentation.screen.home2

import android.content.Context
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.tool.doodle.presentation.screen.home2.state.DoodleHomeViewModelV3
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BoardController
import unnamed.BottomToolControlGroup
import unnamed.ColorPickerBottomSheet
import unnamed.ColorPickerOverlay
import unnamed.DoodleCanvas
import unnamed.DoodleDialogs
import unnamed.DraggableUndoRedoButtons
import unnamed.ExportOption
import unnamed.FloatingPenSettingsPanelV2
import unnamed.GallerySaveResultBottomSheet
import unnamed.GzipHelper
import unnamed.SaveDialogAction
import unnamed.HomeSizePanel
import unnamed.LeftToolBar
import unnamed.MediaControlBar
import unnamed.Page
import unnamed.PinchGuideOverlay
import unnamed.RoundedToolGroup
import unnamed.ScaleControlPanel
import unnamed.SharePanelContent2
import unnamed.SideFileListPanel
import unnamed.ToolbarGuideAnchors
import unnamed.ToolbarGuideOverlay
import unnamed.ToolbarShowButton
import unnamed.UndoHintOverlayLambda
import java.io.File

/**
 * 首页：画布与其上的工具栏、面板、引导、对话框和侧边抽屉。状态来自 view model 的 store，
 * 各组件的事件都交给 onEvent。
 */
@Composable
fun DoodleHomeScreen(
    viewModel: DoodleHomeViewModelV3,
    onEvent: (HomeEvent) -> Unit,
) {
    // Each new uiState recomposes the screen, and everything below reads from this one snapshot.
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val controller = remember { BoardController.getInstance() }

    // 页面可见性转给 store，离开时通知释放
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleStateObserver(viewModel)
        lifecycleOwner.lifecycle.addObserver(observer)
        ObserverDisposer(lifecycleOwner, observer)
    }
    // Keyed on Unit, so this runs once on entry, and NotifyEventAction fires only when the screen
    // leaves composition.
    DisposableEffect(Unit) { onDispose(NotifyEventAction(onEvent)) }
    ShowToastEffect(state, context, onEvent)

    // 当前选中的图片图层（id 与锁定状态），由画板监听器刷新
    val selectedLayerId = remember { mutableStateOf<String?>(null) }
    // FalseStateFactory is passed as remember's calculation, so the state is created once and
    // survives recomposition.
    val layerLocked = remember(FalseStateFactory)
    DisposableEffect(controller) {
        // A single listener field: this screen replaces whatever listener was set, and dispose
        // sets it back to null so a screen that has gone gets no more board updates.
        controller.listener = MessageUpdateListener(controller, selectedLayerId, layerLocked)
        onDispose { controller.listener = null }
    }

    // 导入图片（VIP：IMPORT_IMAGE），首次导入后说明一次图片图层的用法
    val importGuideVisible = remember(FalseStateFactory)
    // GetContent gives null when the user backs out without picking, and then nothing is imported.
    val imageLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // This runs in the composition's scope, so the copy is cancelled if the screen leaves
            // before it finishes.
            scope.launch {
                // If the copy gives null because the content can't be read, the board import is
                // skipped.
                copyImageToCache(context, uri)?.let { controller.importFile(it.path) }
                // Runs after the import attempt whether or not the copy worked; it gets the
                // doodle_sp prefs and the guide state.
                ImportGuideOnceAction(context.getSharedPreferences("doodle_sp", Context.MODE_PRIVATE), importGuideVisible)()
            }
        }
    }

    // 工具栏引导与撤销提示用到的位置
    val toolbarRect = remember { mutableStateOf<Rect?>(null) }
    // Maps each toolbar Page to its bounds in root pixels. StageRectUpdater fills it as items are
    // laid out, and the map stays empty until then.
    val itemRects = remember { mutableStateOf(emptyMap<Page, Rect>()) }
    val undoRedoRect = remember { mutableStateOf<Rect?>(null) }
    // Runs again each time undoHintPending changes, with the rect state that RectCaptor fills from
    // the undo/redo buttons.
    LaunchedEffect(state.guidance.undoHintPending) { RectReadyEffect(state, onEvent, undoRedoRect) }
    // 引导状态读出、首页就绪后显示双指手势引导（做完或跳过后 reducer 不再显示）
    LaunchedEffect(state.guidance.statusInitialized, state.system.ready) {
        // Both keys must be true. Because the effect reruns when either changes, the event is sent
        // each time both become true together.
        if (state.guidance.statusInitialized && state.system.ready) onEvent(HomeEvent.TriggerAction.PinchCompleted)
    }

    // The initial drawer value is read from state only on first composition; later changes come
    // through the LaunchedEffect below.
    val drawerState = rememberDrawerState(if (state.drawer.isOpen) DrawerValue.Open else DrawerValue.Closed)
    DrawerStateSyncEffect(drawerState, state, onEvent)
    LaunchedEffect(state.drawer.isOpen) {
        // open() and close() suspend while the drawer animates; a new isOpen value restarts the
        // effect and cancels the running animation.
        if (state.drawer.isOpen) drawerState.open() else drawerState.close()
    }
    // Back is taken over only while currentPanel is not 0; otherwise it passes on to the activity.
    BackHandler(enabled = state.currentPanel != 0) { onEvent(HomeEvent.PanelAction2.ResetPanel) }

    // gesturesEnabled follows isOpen, so the drawer can be swiped shut but never swiped open; it
    // opens only through the OpenDrawer event.
    ModalNavigationDrawer(
        drawerState = drawerState,
        gesturesEnabled = drawerState.isOpen,
        drawerContent = { ModalDrawerSheet { DrawerContentComposable(scope, onEvent, drawerState) } }
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            // Declared first, so the canvas is the bottom layer; later children draw over it and
            // get touches first where they overlap.
            DoodleCanvas(
                onBoardReady = remember(onEvent) { BoardViewAction(onEvent) },
                onEvent = onEvent,
                onLoaded = viewModel::incCounter,
                viewModel = viewModel,
                permissionState = state.overlay.mode
            )

            LeftToolBar(
                state = state,
                onEvent = onEvent,
                extra = 0,
                modifier = Modifier.align(Alignment.CenterStart).padding(start = 12.dp),
                alignment = state.layoutMode,
                onAction = { scope.launch { importImage(context, imageLauncher) } }
            )

            // onGloballyPositioned stores the bounds in root pixels after each layout, so the
            // guide anchors follow the toolbar when the layout moves.
            RoundedToolGroup(
                state = state,
                alignment = state.layoutMode,
                onDrawerClick = { onEvent(HomeEvent.ToolbarAction.OpenDrawer) },
                onPageSettingClick = { onEvent(HomeEvent.PanelAction2.SwitchPanel(8)) },
                onFileClick = { onEvent(HomeEvent.PanelAction2.SwitchPanel(4)) },
                onSaveClick = { onEvent(HomeEvent.ScreenEvent.ClearAllFiles) },
                onOverlayClick = { onEvent(HomeEvent.ScreenEvent.DismissEvent) },
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(12.dp)
                    .onGloballyPositioned { toolbarRect.value = it.boundsInRoot() },
                onItemPositioned = remember(itemRects) { StageRectUpdater(itemRects) }
            )

            BottomToolControlGroup(
                state = state,
                onEvent = onEvent,
                index = state.page.current,
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 16.dp),
                alignment = state.layoutMode
            )

            // The offset comes from state and drags report back through onPositionChange, so the
            // store owns the button position. RectCaptor writes the buttons' bounds for the undo
            // hint.
            DraggableUndoRedoButtons(
                canUndo = state.board.canUndo,
                canRedo = state.board.canRedo,
                backgroundColor = state.board.backgroundColor,
                offsetX = state.undoRedoPosition.x,
                offsetY = state.undoRedoPosition.y,
                onUndoClick = remember(onEvent) { UndoHandler(onEvent) },
                onRedoClick = remember(onEvent) { RedoHandler(onEvent) },
                onPositionChange = remember(onEvent) { ComposeTracing(onEvent) },
                onComponentPositioned = remember(undoRedoRect) { RectCaptor(undoRedoRect) },
                toolbarAlignment = state.layoutMode
            )

            if (state.system.isScaleControlPanelVisible) {
                // Composed only while visible, so each time it shows it starts again from the
                // stored scale and offsets.
                ScaleControlPanel(
                    initialScale = state.board.initialScale,
                    initialOffsetX = state.scaleControlPosition.offsetX,
                    initialOffsetY = state.scaleControlPosition.offsetY,
                    onScaleChange = remember(onEvent) { PointEventEmitter(onEvent) }
                )
            }

            FloatingPenSettingsPanelV2(
                state = state,
                onEvent = onEvent,
                modifier = Modifier.align(Alignment.CenterStart).padding(start = 80.dp)
            )

            // 橡皮擦尺寸（面板 9）与清屏
            AnimatedVisibility(
                visible = state.currentPanel == 9,
                modifier = Modifier.align(Alignment.CenterStart).padding(start = 80.dp),
                enter = slideInHorizontally(initialOffsetX = IntNegate),
                exit = slideOutHorizontally(targetOffsetX = IntNegateAlt)
            ) {
                Card {
                    Column {
                        // HomeSizePanel is built again on every recomposition with the current
                        // state, and Content is its member composable.
                        with(HomeSizePanel(state, onEvent)) { Content() }
                        // 清屏（按设置先确认）
                        TextButton(
                            onClick = remember(onEvent) { ClearCanvasHandler(onEvent) },
                            modifier = Modifier.padding(start = 4.dp, bottom = 4.dp)
                        ) { Text("清屏") }
                    }
                }
            }

            // 画板设置（面板 8）：背景色、纹理、手指绘画
            AnimatedVisibility(
                visible = state.isPanelEight,
                modifier = Modifier.align(Alignment.TopStart).padding(top = 64.dp, start = 12.dp)
            ) {
                // These local states are keyed on the stored values: edits made in the panel stay
                // local until the store's background color or texture changes, which resets them.
                HomeVisibilityContent(
                    state = state,
                    onEvent = onEvent,
                    penSize = remember(state.board.backgroundColor) { mutableStateOf(state.board.backgroundColor) },
                    texture = remember(state.board.textureType) { mutableStateOf(state.board.textureType) }
                )
            }

            // 页面预览条（面板 6）
            AnimatedVisibility(
                visible = state.isPanelSix,
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 64.dp)
            ) {
                DoodleHomeAnimatedContent(state, viewModel)
            }

            // 文件列表（面板 4）与分享（面板 7）
            SideFileListPanel(visible = state.currentPanel == 4, fileState = state.file, onEvent = onEvent)
            AnimatedVisibility(
                visible = state.currentPanel == 7,
                modifier = Modifier.align(Alignment.BottomCenter)
            ) {
                // Lists every ExportOption in declaration order; the background option follows
                // saveWithBackground.
                SharePanelContent2(
                    items = ExportOption.entries,
                    panelId = 7,
                    enabled = state.share.saveWithBackground,
                    onSelect = onEvent,
                    onDismiss = { onEvent(HomeEvent.PanelAction2.ResetPanel) }
                )
            }

            // 保存到图库的结果：成功时“打开图库”查看该图片，失败时“重试保存”
            state.save.saveError?.let { result ->
                GallerySaveResultBottomSheet(
                    result = result,
                    onCancel = { onEvent(HomeEvent.GalleryEvent.GalleryDismissed) },
                    onConfirm = { onEvent(HomeEvent.GalleryEvent.GalleryDismissed) },
                    onPrimaryAction = {
                        if (result.success) {
                            onEvent(HomeEvent.GalleryEvent.GalleryDismissed)
                            result.filePath?.let { GzipHelper.viewFile(context, File(it), "image/*") }
                        } else {
                            // Retry sends SelectSharePlatform with SAVE_TO_GALLERY again rather
                            // than a separate retry event.
                            onEvent(HomeEvent.ShareEvent.SelectSharePlatform(ExportOption.SAVE_TO_GALLERY))
                        }
                    },
                    adEntry = SaveDialogAction.GALLERY_SAVE_RESULT
                )
            }

            // 选中图片图层时的操作条：取消选择、锁定/解锁、删除
            if (selectedLayerId.value != null) {
                // Shown only while the board listener reports a selected layer. Dismiss and lock
                // go straight to the controller, while delete goes through the view model.
                MediaControlBar(
                    isLocked = layerLocked.value,
                    onDismiss = remember(controller) { ClearSelectedLayerAction(controller) },
                    onToggleLock = remember(controller) { ToggleLayerLockAction(controller) },
                    onDelete = remember(viewModel) { RemoveLayerAction(viewModel) },
                    modifier = Modifier.align(Alignment.TopCenter).padding(top = 16.dp)
                )
            }

            // 自动隐藏或收起后把工具栏找回来
            ToolbarShowButton(
                visible = !state.system.isToolbarVisible,
                onClick = { onEvent(HomeEvent.Toolbar.Show) },
                backgroundColor = state.board.backgroundColor,
                modifier = Modifier.align(Alignment.CenterStart).padding(start = 12.dp)
            )

            val pen = state.pen
            // pickedColor falls back to currentPenColor until a temporary color is picked. Confirm
            // sends ConfirmColor before HideColorPicker, so the picked color is applied before the
            // sheet closes. onAddFavorite isn't remembered and is rebuilt with each new state.
            ColorPickerBottomSheet(
                isVisible = pen.showColorPicker,
                currentTab = pen.colorPickerTab,
                pickedColor = pen.tempSelectedColor ?: pen.currentPenColor,
                selectedIndex = pen.tempSelectedColor,
                favoriteColors = pen.favoriteColors,
                onTabSwitch = { onEvent(HomeEvent.CanvasAction.SetColorPickerTab(it)) },
                onColorChange = remember(onEvent) { IntFieldAction(onEvent) },
                onFavoriteColorClick = remember(onEvent) { IntValueAction(onEvent) },
                onFavoriteColorLongClick = remember(onEvent) { IndexSelectHandler(onEvent) },
                onAddFavorite = SelectColorIndexHandler(state, onEvent),
                onConfirm = {
                    onEvent(HomeEvent.CanvasAction.ConfirmColor)
                    onEvent(HomeEvent.CanvasAction.HideColorPicker)
                },
                onCancel = { onEvent(HomeEvent.CanvasAction.HideColorPicker) },
                onDismiss = { onEvent(HomeEvent.CanvasAction.CanvasDragEnd) }
            )

            // 取色：在画布上按住拖动取样，松开选定，返回键取消
            ColorPickerOverlay(
                isVisible = pen.isColorPickerToolActive,
                position = pen.colorPickingPosition,
                color = pen.colorPickingPreviewColor,
                onPositionChange = remember(onEvent) { GestureEventEmitter(onEvent) },
                onColorPicked = remember(onEvent) { IndexEventEmitter(onEvent) },
                onCancel = remember(onEvent) { ItemTapEmitter(onEvent) },
                getPixelColor = remember(controller) { BoardPixelSampler(controller) },
                getRegionBitmap = remember(controller) { BoardThumbnailRenderer(controller) }
            )

            PinchGuideOverlay(
                state = state.guidance,
                onDismiss = { skip -> onEvent(HomeEvent.TriggerAction.ToolbarStateChanged(skip)) }
            )

            // Anchors are rebuilt on every recomposition from the latest measured rects; before
            // the first layout toolbarRect is null and the item map is empty.
            ToolbarGuideOverlay(
                visible = state.guidance.toolbarGuideVisible,
                stage = state.guidance.toolbarStage,
                anchors = ToolbarGuideAnchors(toolbarRect.value, itemRects.value),
                onNext = { onEvent(HomeEvent.TriggerAction.PageAdvanced) }
            )

            // 撤销提示：在撤销/重做按钮处挖出高亮，旁边放一句提示
            val anchor = undoRedoRect.value
            // The hint is composed only after the undo/redo buttons report their bounds; until
            // then nothing shows, even when undoHintVisible is true.
            if (anchor != null) {
                val density = LocalDensity.current
                val configuration = LocalConfiguration.current
                // The container size comes from the screen's dp size, not from the Box, and is
                // turned into pixels to match boundsInRoot; for example, 360dp at density 3 gives
                // 1080px.
                val containerWidth = with(density) { configuration.screenWidthDp.dp.toPx() }
                val containerHeight = with(density) { configuration.screenHeightDp.dp.toPx() }
                // Starts at IntSize.Zero and is passed as contentSize, kept across recompositions.
                val hintSize = remember { mutableStateOf(IntSize.Zero) }
                AnimatedVisibility(visible = state.guidance.undoHintVisible) {
                    // Everything is in pixels. The anchor's center gives threshold and anchorX,
                    // its bottom gives offsetStart and its top gives bottomLimit. At density 2.5
                    // the 16dp margin is 40px and the 8dp spacing 20px. invoke(this) passes the
                    // AnimatedVisibility scope.
                    UndoHintOverlayLambda(
                        density = density,
                        threshold = anchor.center.y,
                        containerHeight = containerHeight,
                        anchorX = anchor.center.x,
                        edgeEnd = containerWidth,
                        margin = with(density) { 16.dp.toPx() },
                        offsetStart = anchor.bottom,
                        spacing = with(density) { 8.dp.toPx() },
                        bottomLimit = anchor.top,
                        contentSize = hintSize,
                        anchorBounds = anchor
                    ).invoke(this)
                }
            }

            // Centered and declared late, so the loading card draws over the toolbars and panels
            // above.
            AnimatedVisibility(
                visible = state.system.isLoading,
                modifier = Modifier.align(Alignment.Center)
            ) {
                with(AnimatedCardVisibility(state)) { invoke() }
            }

            DoodleDialogs(
                dialogState = state.dialog,
                updateState = state.update,
                onEvent = onEvent,
                backgroundColor = state.board.backgroundColor
            )

            if (importGuideVisible.value) {
                // The dismiss request and the button use the same action on the same state, so
                // tapping outside, pressing back, or pressing the button all close the guide
                // alike.
                AlertDialog(
                    onDismissRequest = DismissImportGuideAction(importGuideVisible),
                    title = { Text("图片图层") },
                    text = { Text("点选图片后可拖动、双指缩放和旋转；锁定后可在图片上批注，删除请用上方操作条。") },
                    confirmButton = { TextButton(onClick = DismissImportGuideAction(importGuideVisible)) { Text("知道了") } }
                )
            }
        }
    }
}

/**
 * 把选中的图片复制到缓存目录，返回副本；读不到内容时为 null
 */
private suspend fun copyImageToCache(context: Context, uri: Uri): File? = withContext(Dispatchers.IO) {
    // The result of mkdirs isn't checked; an existing folder is just reused.
    val dir = File(context.cacheDir, "image_import").apply { mkdirs() }
    // The name comes from the current time in milliseconds and has no file extension.
    val target = File(dir, "import_" + System.currentTimeMillis())
    // openInputStream can give null, and then the whole function gives null before any file is
    // written. Exceptions from opening or copying aren't caught here and reach the launching
    // coroutine.
    context.contentResolver.openInputStream(uri)?.use { input ->
        target.outputStream().use { input.copyTo(it) }
        // The use block's result is target, so a finished copy returns the cache file whose path
        // the board imports.
        target
    }
}

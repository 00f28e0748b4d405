/*
 * Hosts a BoardSurfaceView inside an AndroidView and connects its touches, EventBus messages and
 * screen state to HomeEvent callbacks. Every touch goes through one remembered TouchCallback. It
 * first updates a throttled gesture tracker that drives toolbar visibility. It then marks the
 * current page as touched, detects pinch and pan for guidance steps, and schedules onLoaded 50 ms
 * after a finger is lifted. EventBus events and parameter changes post Runnables such as
 * PostResetAndNotify, PostLoadFile and BoardResetTask onto the view. The boardView state holds the
 * current view instance, which the effects and the touch code read through getBoardView, and
 * key(pinchCount) replaces that view with a new one when the overlay closes.
 */
package unnamed

import android.util.Log
import android.view.MotionEvent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.tool.doodle.presentation.screen.home2.state.DoodleHomeViewModelV3
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import com.tool.doodle.presentation.screen.home2.components.canvas.DoodleCanvasEmptyDispose
import com.tool.doodle.presentation.screen.home2.components.canvas.DoodleCanvasKeyDispose
import com.tool.doodle.presentation.screen.home2.components.canvas.DoodleCanvasSurfaceDispose
import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs
import kotlin.math.hypot

/**
 * 白板画布核心组件
 */
@Composable
fun DoodleCanvas(
    modifier: Modifier = Modifier,
    onBoardReady: (BoardSurfaceView) -> Unit = {},
    onCheckAction: () -> Unit = {},
    onResetAction: () -> Unit = {},
    onEvent: (HomeEvent) -> Unit = {},
    pageId: Long = 0L,
    filePath: String? = null,
    onLoaded: () -> Unit = {},
    offerId: Long = 0L,
    viewModel: DoodleHomeViewModelV3? = null,
    permissionState: OverlayMode = OverlayMode.STANDARD
) {
    // Holds the view currently shown. Both the AndroidView factory and update write it, so it
    // points at the new instance after a rebuild.
    val boardView = remember { mutableStateOf<BoardSurfaceView?>(null) }
    // 手指抬起后延迟执行的回调任务
    val pendingUpTask = remember { mutableStateOf<Runnable?>(null) }

    // 获取手势跟踪器(如果 ViewModel 可用)
    val resource = remember(viewModel) {
        // When a view model is supplied but its resource is null, error() throws during
        // composition. Without a view model, resource stays null and the tracker stage of the
        // touch callback is skipped.
        viewModel?.let { it.resource ?: error("ViewModel not initialized") }
    }

    // 计算安全距离阈值
    val density = LocalDensity.current
    // Converts dp to pixels for the current density. For example, at density 2.75 this gives 66 px
    // for the pinch slop and 99 px for the pan threshold.
    val touchSlopPx = remember(density) { with(density) { 24.dp.toPx() } }
    val panThresholdPx = remember(density) { with(density) { 36.dp.toPx() } }

    // 构建触摸回调
    val currentFilePath = rememberUpdatedState(filePath)
    // The object and its gesture fields survive recomposition. A new object with fresh fields is
    // created only when one of these four keys changes.
    val touchCallback = remember(
        viewModel, resource, touchSlopPx, panThresholdPx
    ) {
        object : TouchCallback {
            var startSpan = 0f
            /**
             * Set on the first ACTION_UP and never cleared here, so ToolbarStateChanged(false) is
             * sent at most once per callback object. pinchReported and panReported behave the same
             * way for their events.
             */
            var tapReported = false
            var startX = 0f
            var pinchReported = false
            var startY = 0f
            var panReported = false
            var panStarted = false

            /** 两指中点,不足两指时为 (0, 0) */
            private fun midpoint(event: MotionEvent): Pair<Float, Float> {
                // Guards getX(1) and getY(1), which need a second pointer.
                if (event.pointerCount < 2) {
                    return Pair(0f, 0f)
                }
                val x = event.getX(0)
                val midX = (event.getX(1) + x) / 2f
                val y = event.getY(0)
                val midY = (event.getY(1) + y) / 2f
                return Pair(midX, midY)
            }

            /** 两指间距,不足两指时为 0 */
            private fun spacing(event: MotionEvent): Float {
                if (event.pointerCount < 2) {
                    return 0f
                }
                // Distance between the first two pointers. For example, pointers at (0,0) and
                // (30,40) give 50.
                return hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1))
            }

            /**
             * Works in two independent stages: the tracker sync runs first, then the guidance and
             * scheduling logic runs inside its own try block.
             */
            override fun onTouchEvent(event: MotionEvent) {
                // 节流后同步手势跟踪器的指针数,并分发工具栏显隐
                val tracker = resource
                if (tracker != null) {
                    val listener = ToolbarVisibilityListener(onEvent)
                    val now = System.currentTimeMillis()
                    // Non-MOVE events always get through. A MOVE gets through only if
                    // minIntervalMs has passed since the last accepted event. For example, with an
                    // interval of 16, a last time of 1000 and now at 1010, the move is skipped and
                    // lastEventTime is not updated.
                    if (event.actionMasked != MotionEvent.ACTION_MOVE ||
                        now - tracker.lastEventTime >= tracker.minIntervalMs
                    ) {
                        tracker.lastEventTime = now
                        val state = tracker.currentState()
                        // Pointer counting and visibility dispatch happen only while the tracker
                        // reports an active state.
                        if (state.isActive()) {
                            when (event.actionMasked) {
                                MotionEvent.ACTION_DOWN -> {
                                    tracker.pointerCount = 1
                                    tracker.reset()
                                    // A new touch always hides the toolbar first.
                                    listener.onVisibilityChanged(GestureTracker.Visibility.HIDE)
                                }
                                MotionEvent.ACTION_UP -> {
                                    tracker.pointerCount = 0
                                    // On UP the state is read again after the count drops to 0,
                                    // while CANCEL dispatches the state read earlier.
                                    tracker.dispatch(tracker.currentState(), listener)
                                }
                                MotionEvent.ACTION_CANCEL -> {
                                    tracker.pointerCount = 0
                                    tracker.dispatch(state, listener)
                                }
                                MotionEvent.ACTION_POINTER_DOWN -> {
                                    // The count is incremented before the comparison, so the
                                    // tracker resets exactly when the second finger lands, not on
                                    // a third finger.
                                    if (++tracker.pointerCount == 2) {
                                        tracker.reset()
                                    }
                                }
                                MotionEvent.ACTION_POINTER_UP -> {
                                    tracker.pointerCount--
                                }
                            }
                        }
                    }
                }

                try {
                    when (event.actionMasked) {
                        MotionEvent.ACTION_DOWN -> {
                            onEvent(HomeEvent.Canvas.TouchDown)
                            if (currentFilePath.value != null) {
                                onEvent(HomeEvent.Document.Edited)
                            }
                            // The order matters: TouchDown is sent first, then Edited only when a
                            // file is open, then the view model is notified.
                            viewModel?.onCanvasTouchDown()
                            // 标记当前页已被触摸
                            val settings = BoardController.getInstance()
                            val touchedPages = settings.flags
                            // If no board is selected yet, board "0" is created or fetched and the
                            // pending board is flushed while holding the controller's lock, so the
                            // boardId read on the next line is never read from a null board.
                            if (settings.currentBoard == null) {
                                synchronized(settings) {
                                    settings.currentBoard = settings.getOrCreateBoard("0")
                                    settings.flushPendingBoard()
                                }
                            }
                            touchedPages[settings.currentBoard.boardId] = true
                        }

                        MotionEvent.ACTION_MOVE -> {
                            if (event.pointerCount >= 2) {
                                val guideStep = viewModel?.uiState?.value?.guidance
                                // Guidance counts as active only when a step exists and its phase
                                // is not COMPLETED. The pinch and pan checks below also require
                                // the matching phase.
                                val guideActive = guideStep != null && guideStep.gesturePhase != GesturePhase.COMPLETED
                                val gesture = guideStep?.gesturePhase
                                if (guideActive && gesture == GesturePhase.PINCH && !pinchReported) {
                                    // Takes a baseline lazily when no POINTER_DOWN set one, for
                                    // example after a finger was lifted while two pointers remain.
                                    if (startSpan == 0f) {
                                        startSpan = spacing(event)
                                    }
                                    val span = spacing(event)
                                    // The startSpan > 0 check skips the case where both pointers
                                    // coincide. For example, with a 66 px slop, a span that goes
                                    // from 200 to 270 triggers the event, but one that goes from
                                    // 200 to 250 does not.
                                    if (startSpan > 0f && abs(span - startSpan) >= touchSlopPx) {
                                        pinchReported = true
                                        onEvent(HomeEvent.TriggerAction.PanCompleted)
                                    }
                                }
                                if (guideActive && gesture == GesturePhase.PAN && !panReported) {
                                    val (x, y) = midpoint(event)
                                    if (!panStarted) {
                                        startX = x
                                        startY = y
                                        panStarted = true
                                    }
                                    // Measures how far the two-finger midpoint has moved from its
                                    // start. For example, a move of (60, 80) gives 100, which
                                    // passes a 99 px threshold.
                                    if (hypot(x - startX, y - startY) >= panThresholdPx) {
                                        panReported = true
                                        onEvent(HomeEvent.TriggerAction.ToolbarShown)
                                    }
                                }
                            }
                        }

                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            if (event.actionMasked == MotionEvent.ACTION_UP && !tapReported) {
                                tapReported = true
                                onEvent(HomeEvent.TriggerAction.ToolbarStateChanged(false))
                            }
                            // Clears the baselines but not the reported flags, so the next gesture
                            // measures from a fresh start.
                            startSpan = 0f
                            startX = 0f
                            startY = 0f
                            panStarted = false
                            // Debounces the release callback: each UP or CANCEL removes the task
                            // posted earlier and posts a new one. When fingers lift in quick
                            // succession, onLoaded runs once, 50 ms after the last release.
                            val previousTask = pendingUpTask.value
                            if (previousTask != null) {
                                getBoardView(boardView)?.removeCallbacks(previousTask)
                            }
                            val task = RunCallbackTask(onLoaded)
                            pendingUpTask.value = task
                            getBoardView(boardView)?.postDelayed(task, 50L)
                        }

                        MotionEvent.ACTION_POINTER_DOWN -> {
                            if (event.pointerCount >= 2) {
                                // Sets the baselines at the moment the second finger lands.
                                // Because panStarted becomes true here, the move code does not
                                // overwrite this starting midpoint.
                                startSpan = spacing(event)
                                val (x, y) = midpoint(event)
                                startX = x
                                startY = y
                                panStarted = true
                            }
                        }

                        MotionEvent.ACTION_POINTER_UP -> {
                            // Once a finger lifts, the old two-finger baseline is stale, so the
                            // next two-pointer move takes a new one.
                            startSpan = 0f
                            startX = 0f
                            startY = 0f
                            panStarted = false
                        }
                    }
                } catch (e: Exception) {
                    // 忽略触摸处理中的异常
                }
            }
        }
    }

    // pinchCount 随 PermissionState 同步
    val pinchCount = remember { mutableStateOf(0) }
    val prevOverlayMode = remember { mutableStateOf(permissionState.isOverlayVisible) }

    // Runs on every permissionState change and increments pinchCount only on a change from visible
    // to hidden. pinchCount is the key of the AndroidView block, so the increment makes the
    // factory build a new BoardSurfaceView.
    LaunchedEffect(permissionState) {
        val currentOverlayMode = permissionState.isOverlayVisible
        // 检测 Overlay 模式关闭时递增 pinchCount,以重建画布
        if (prevOverlayMode.value && !currentOverlayMode) {
            pinchCount.value++
        }
        prevOverlayMode.value = currentOverlayMode
    }

    // 监听 pageId 和 filePath 变化
    LaunchedEffect(pageId, filePath) {
        // Ignores invalid page ids and missing paths. The rest of this effect only logs the view
        // size after a 300 ms wait.
        if (pageId <= 0 || filePath == null) {
            return@LaunchedEffect
        }
        delay(300) // 延迟确保 view 已完成布局

        val view = getBoardView(boardView)

        // 记录 view 尺寸状态用于调试
        if (view != null) {
            val width = view.width
            val height = view.height

            if (width > 0 && height > 0) {
                Log.d(
                    "DoodleCanvas",
                    "View size ready: ${width}x${height}, file loading handled by LaunchedEffect"
                )
            } else {
                Log.w(
                    "DoodleCanvas", "View size not ready for file loading: ${width}x${height}"
                )
            }
        }
    }

    // EventBus 监听器 - 处理画板事件与文件加载事件
    val eventListener = remember {
        object {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onDoodleEvent(event: DoodleEvent) {
                // Any type other than 3 or 73 is ignored.
                when (event.type) {
                    3 -> {
                        val view = getBoardView(boardView)
                        // Posting puts the render on the view's message queue. PostResetAndNotify
                        // calls onLoaded only when the render does not throw.
                        view?.post(PostResetAndNotify(view, onLoaded))
                    }
                    73 -> {
                        // onLoaded and Board.Refresh are sent even without a view model. Only the
                        // file-completion event needs one.
                        onLoaded()
                        if (viewModel != null) {
                            val fileState = viewModel.uiState.value.file
                            val pending = fileState.pendingMetadata
                            // The reducer completes the load only when this file matches the
                            // pending metadata's file.
                            if (pending?.fileInfo != null) {
                                onEvent(HomeEvent.FileEvent.FileOpenedComplete(pending.fileInfo!!))
                            }
                        }
                        onEvent(HomeEvent.Board.Refresh)
                    }
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onLoadFileEvent(event: Any) {
                if (event.javaClass.simpleName == "LoadFileEvent") {
                    try {
                        // Reads the filePath field by reflection. If the field is missing or
                        // inaccessible, the exception is swallowed, and a value that is not a
                        // String is dropped by the safe cast.
                        val declaredField = event.javaClass.getDeclaredField("filePath")
                        declaredField.isAccessible = true
                        val path = declaredField.get(event) as? String
                        if (path != null) {
                            val view = getBoardView(boardView)
                            // PostLoadFile marks the controller as loading, opens the file and
                            // renders on the view's thread.
                            view?.post(PostLoadFile(path, view))
                        }
                    } catch (e: Exception) {
                        // 忽略反射失败
                    }
                }
            }
        }
    }

    // 确保 EventBus 注册和取消注册
    LaunchedEffect(Unit) {
        // The check prevents a second register call, for which EventBus throws, when this effect
        // runs again.
        if (!EventBus.getDefault().isRegistered(eventListener)) {
            EventBus.getDefault().register(eventListener)
        }
    }

    DisposableEffect(Unit) {
        // Keyed on Unit, so the dispose result is created once while DoodleCanvas stays in the
        // composition.
        DoodleCanvasKeyDispose(eventListener)
    }

    // 添加 Surface 状态监听
    DisposableEffect(boardView.value) {
        val surfaceView = getBoardView(boardView)
        if (surfaceView != null) {
            val callback = BoardSurfaceCallback(touchCallback, surfaceView)
            surfaceView.holder.addCallback(callback)
            DoodleCanvasSurfaceDispose(surfaceView, callback)
        } else {
            // Before the factory has run, boardView is null, so there is no holder to attach a
            // callback to.
            DoodleCanvasEmptyDispose()
        }
    }

    // 处理 offerId 变化
    LaunchedEffect(offerId) {
        // The default offerId of 0 does nothing. A positive value posts a re-render of the current
        // view.
        if (offerId > 0) {
            val bv = getBoardView(boardView)
            bv?.post(BoardResetTask(bv))
        }
    }

    key(pinchCount.value) {
        // The factory runs once per pinchCount key. update runs on recompositions and sets
        // touchCallback again, because the remembered callback object can change when its keys do.
        AndroidView(
            factory = { context ->
                BoardSurfaceView(context).apply {
                    boardView.value = this
                    onBoardReady(this)
                    setActivityCallback(touchCallback)
                    setWhiteboardEnable(true)
                }
            },
            update = { view ->
                boardView.value = view
                // 每次 update 都重新设置 callback
                view.setActivityCallback(touchCallback)
                view.render(null)
            },
            modifier = modifier.fillMaxSize()
        )
    }
}

/**
 * Reads the state at call time, so posted tasks and callbacks get whichever view is current when
 * they run.
 */
fun getBoardView(state: MutableState<BoardSurfaceView?>): BoardSurfaceView? = state.value

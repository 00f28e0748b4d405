/*
 * Draws a floating, draggable circular zoom control and sends its gestures to BoardController. A
 * pointer loop sorts each press by its distance from the centre into inner circle, middle ring,
 * outer ring or outside, and a 500 ms timer can then arm long-press moving. Dragging after a long
 * press moves the widget itself, clamped by clampOffset, and on release reports its position as
 * screen fractions through onScaleChange. Dragging a ring without a long press adds translations
 * to a shared Matrix, which is sent to the board at most about every 60 ms and once more on
 * release. Taps on the inner circle step the zoom up, double taps step it down, and a polling loop
 * keeps the percentage label in step with the board's lastScale.
 */
package unnamed

import android.content.res.Configuration
import android.graphics.Matrix
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.pow
import kotlin.math.sqrt

@Composable
fun ScaleControlPanel(
    modifier: Modifier = Modifier,
    initialScale: Float = 1f,
    initialOffsetX: Float = 0f,
    initialOffsetY: Float = 0f,
    onScaleChange: (Float, Float) -> Unit = { _, _ -> },
    color: Int = android.graphics.Color.BLACK
) {
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    // Screen sizes come from the configuration in dp and are converted to pixels, so every later
    // position and margin is in px. At density 3 a 360 dp width becomes 1080 px.
    val screenWidth = with(density) { configuration.screenWidthDp.dp.toPx() }
    val screenHeight = with(density) { configuration.screenHeightDp.dp.toPx() }

    // 控制面板尺寸
    val ringSize = with(density) { 120.dp.toPx() }
    // At density 3, ringSize is 360 px and ringRadius is 180 px. This radius is the outer limit
    // for hit testing and for the outer drawn circle.
    val ringRadius = ringSize / 2

    // 固定的圆圈尺寸，用于触摸检测（不随屏幕方向改变）
    val actualMiddleRingSize = with(density) { 80.dp.toPx() }
    val actualInnerCircleSize = with(density) { 40.dp.toPx() }

    val actualMiddleRingRadius = actualMiddleRingSize / 2
    // These radii set the hit-test bands. At density 3 the inner circle reaches 60 px and the
    // middle ring 120 px from the centre.
    val actualInnerCircleRadius = actualInnerCircleSize / 2

    // 计算安全边界，考虑系统UI和底部导航栏
    val safeAreaMarginX = with(density) { 80.dp.toPx() }

    // 使用systemBars安全区域
    val systemBarInsets = WindowInsets.systemBars
    // Only the top system-bar inset is read. The bottom limit uses the fixed navigationBarHeight
    // below, not the real inset.
    val statusBarHeight = systemBarInsets.getTop(density)

    // 最小Y坐标 - 基于屏幕安全区域可用空间
    val safeTopSpace = if (isLandscape) {
        // 横屏模式
        with(density) { 50.dp.toPx() }
    } else {
        // 竖屏模式
        with(density) { 60.dp.toPx() }
    }
    // This is the smallest allowed Y. In portrait at density 3 with a 72 px status bar it is 72 +
    // 180 + 24 = 276 px.
    val safeAreaMarginY = statusBarHeight + safeTopSpace + with(density) { 8.dp.toPx() }

    // 最大Y坐标 - 避免底部导航条
    val navigationBarHeight = with(density) { 48.dp.toPx() }
    // The bottom reserve is 68 dp in total, or 204 px at density 3, measured up from screenHeight.
    val bottomSafeSpace = navigationBarHeight + with(density) { 20.dp.toPx() }

    // This value is passed to clampOffset in the parameter it subtracts from the screen width, so
    // it is the gap kept at the right edge.
    val safeAreaMarginRight = with(density) { 16.dp.toPx() }

    // 安全边界内的初始位置（右下角）
    val initialPosition = Offset(
        x = (screenWidth - ringSize - safeAreaMarginRight).coerceAtLeast(safeAreaMarginX),
        y = (screenHeight - ringSize - bottomSafeSpace).coerceAtLeast(safeAreaMarginY)
    )

    // remember keeps the first computed initialPosition. Later changes come only from the
    // LaunchedEffect below and from long-press drags.
    var position by remember { mutableStateOf(initialPosition) }
    // The displayed scale starts at 1 and is overwritten by the polling loop, not by initialScale.
    var currentScale by remember { mutableStateOf(1f) }

    // 双击缩放状态
    var lastTouchTime by remember { mutableStateOf(0L) }
    // This holds the pending 500 ms long-press job, so a new press or a release can cancel it.
    var zoomRunnableJob by remember { mutableStateOf<Job?>(null) }

    // 圆环状态
    var currentRingState by remember { mutableStateOf(RingState.OUTSIDE) }
    var downTouchPosition by remember { mutableStateOf(Offset.Zero) }
    var isPressed by remember { mutableStateOf(false) }
    var hasMoved by remember { mutableStateOf(false) }
    var isLongPressMoveActive by remember { mutableStateOf(false) }
    var isMiddleOuterRingMoveActive by remember { mutableStateOf(false) }
    // These flags are reset on each Press and read on Release to decide which single action that
    // gesture ends with.
    var isPositionChanged by remember { mutableStateOf(false) }

    // 缩放移动相关
    var moveDistance by remember { mutableStateOf(0f) }
    // This timestamp throttles applyTransform during ring drags. Deltas between sends pile up in
    // scaleMatrix.
    var lastMatrixApplyTime by remember { mutableStateOf(0L) }
    val scaleMatrix = remember { Matrix() }

    val coroutineScope = rememberCoroutineScope()

    // 初始化位置
    LaunchedEffect(initialOffsetX, initialOffsetY, screenWidth, screenHeight) {
        // The default position is used when both fractions are exactly zero or when either lies
        // outside 0..1. Only the out-of-range case also calls onScaleChange(0f, 0f).
        if (initialOffsetX == 0f && initialOffsetY == 0f || initialOffsetX !in 0f..1f || initialOffsetY !in 0f..1f) {
            // 如果没有保存的位置或位置无效，使用安全的默认位置
            if (initialOffsetX !in 0f..1f || initialOffsetY !in 0f..1f) {
                // 重置为默认位置
                onScaleChange(0f, 0f)
            }
            // The default spot is bottom-right. With a 1080 px width, a 360 px ring and a 48 px
            // right gap, x = 672, which stays above the 240 px left margin.
            position = initialPosition
        } else {
            // 有保存的位置且有效，验证并调整到安全边界
            val targetX = initialOffsetX * screenWidth
            // Saved offsets are fractions of the screen. For example, 0.5 × 1080 gives x = 540,
            // which is then clamped to the safe box.
            val targetY = initialOffsetY * screenHeight

            // 边界检查：确保按钮完全在屏幕内且避开安全区域
            position = clampOffset(
                Offset(targetX, targetY),
                ringSize,
                screenWidth,
                screenHeight,
                safeAreaMarginX,
                safeAreaMarginY,
                bottomSafeSpace,
                safeAreaMarginRight
            )
        }
    }

    // 定期更新缩放比例
    LaunchedEffect(Unit) {
        // This polls forever while the composable is in the composition. The scope is cancelled
        // when it leaves, which ends the loop.
        while (true) {
            // With no current board the label falls back to 100%.
            currentScale = BoardController.getInstance().currentBoard?.lastScale ?: 1f
            delay(100) // 100ms更新一次
        }
    }

    // 按钮动画
    val scale by animateFloatAsState(
        targetValue = if (isPressed) 0.95f else 1f,
        animationSpec = spring(dampingRatio = 0.6f),
        label = "scale_animation"
    )

    // The offset is applied before size and scale, so the 120 dp box sits at position and the
    // press animation shrinks it in place.
    Box(
        modifier = modifier
            .offset(
                x = with(density) { position.x.toDp() },
                y = with(density) { position.y.toDp() }
            )
            .size(120.dp)
            .scale(scale)
            .pointerInput(screenWidth, screenHeight, isLandscape) {
                // The pointerInput keys restart this loop when the screen size or orientation
                // changes, so the captured pixel sizes stay current.
                awaitPointerEventScope {
                    while (true) {
                        val event = awaitPointerEvent()

                        when (event.type) {
                            PointerEventType.Press -> {
                                // Only the first pointer is tracked, so extra fingers are ignored.
                                val change = event.changes.firstOrNull() ?: continue

                                isPressed = true
                                hasMoved = false
                                isLongPressMoveActive = false
                                isMiddleOuterRingMoveActive = false
                                isPositionChanged = false
                                // The down position is kept so Move can measure the total drift
                                // from the press point, not just the last step.
                                downTouchPosition = change.position

                                // 确定圆环状态（使用固定的实际尺寸）
                                val center = Offset(ringSize / 2f, ringSize / 2f)
                                val dx = change.position.x - center.x
                                val dy = change.position.y - center.y
                                // The touch position is local to the 120 dp box, so the distance
                                // is measured from its centre at (ringRadius, ringRadius).
                                val touchDistance = sqrt(dx.pow(2) + dy.pow(2))

                                // With radii of 60, 120 and 180 px, a touch 70 px from the centre
                                // falls in MIDDLE_RING and a touch 200 px away falls in OUTSIDE.
                                currentRingState = when {
                                    touchDistance <= actualInnerCircleRadius -> RingState.INNER_CIRCLE
                                    touchDistance <= actualMiddleRingRadius -> RingState.MIDDLE_RING
                                    touchDistance <= ringRadius -> RingState.OUTER_RING
                                    else -> RingState.OUTSIDE
                                }

                                // 启动长按计时器
                                if (currentRingState != RingState.OUTSIDE) {
                                    // Any earlier timer is cancelled first, so only one pending
                                    // long press exists at a time.
                                    zoomRunnableJob?.cancel()
                                    zoomRunnableJob = coroutineScope.launch {
                                        delay(500)
                                        // Long-press mode is armed only if the finger has stayed
                                        // within the 8 px slop for the full 500 ms.
                                        if (!hasMoved) {
                                            isLongPressMoveActive = true
                                        }
                                    }
                                }

                                // Consuming the press stops parent gesture handlers from also
                                // reacting to it.
                                change.consume()
                            }

                            PointerEventType.Move -> {
                                val change = event.changes.firstOrNull() ?: continue
                                // This is the step since the last event. It drives both widget
                                // moves and ring translations.
                                val moveDelta = change.position - change.previousPosition

                                // 检查是否移动了太多（取消长按）
                                val moveDeltaTotal = change.position - downTouchPosition
                                val moveDistanceTotal = sqrt(moveDeltaTotal.x.pow(2) + moveDeltaTotal.y.pow(2))

                                // Movement past 8 px from the down point counts as a drag and
                                // cancels a long press that has not fired. A long press that
                                // already fired stays active.
                                if (!hasMoved && moveDistanceTotal > 8f) {
                                    hasMoved = true
                                    zoomRunnableJob?.cancel()
                                }

                                // 如果已经移动，处理不同状态的移动
                                if (hasMoved) {
                                    when {
                                        // The long-press branch comes first, so a long press that
                                        // started on a ring moves the widget instead of
                                        // translating the board.
                                        isLongPressMoveActive -> {
                                            // 长按移动：移动整个控件
                                            position = clampOffset(
                                                position + moveDelta,
                                                ringSize,
                                                screenWidth,
                                                screenHeight,
                                                safeAreaMarginX,
                                                safeAreaMarginY,
                                                bottomSafeSpace,
                                                safeAreaMarginRight
                                            )
                                            // This flag marks the drag so that Release reports the
                                            // new position and skips the inner-circle long-press
                                            // zoom.
                                            isPositionChanged = true
                                        }

                                        // A plain drag that starts on the inner circle does
                                        // nothing here, but its events are still consumed below.
                                        currentRingState == RingState.MIDDLE_RING || currentRingState == RingState.OUTER_RING -> {
                                            // 中间或外圈移动：平移变换（只有在移动后才激活）
                                            isMiddleOuterRingMoveActive = true

                                            // Despite its name, totalDistance is the length of
                                            // this one event step, not of the whole drag.
                                            val totalDistance = sqrt(moveDelta.x.pow(2) + moveDelta.y.pow(2))
                                            moveDistance = totalDistance

                                            // 根据移动距离调整拖拽倍数
                                            val dragRatio = when {
                                                moveDistance < 5 -> 1.0f
                                                moveDistance < 10 -> 1.5f
                                                moveDistance < 15 -> 2.0f
                                                else -> 2.6f
                                            }

                                            // postTranslate adds to whatever is still unsent in
                                            // the matrix, so throttled steps are not lost.
                                            scaleMatrix.postTranslate(moveDelta.x * dragRatio, moveDelta.y * dragRatio)

                                            val currentTime = System.currentTimeMillis()
                                            // Sends happen only when more than 60 ms have passed
                                            // since the last one. The matrix is reset after each
                                            // send so the same delta is not applied twice.
                                            if (currentTime - lastMatrixApplyTime > 60) {
                                                BoardController.getInstance().applyTransform(scaleMatrix, false)
                                                lastMatrixApplyTime = currentTime
                                                scaleMatrix.reset()
                                            }
                                        }
                                    }

                                    // Moves are consumed only after the slop is passed, so small
                                    // jitters still reach other handlers.
                                    change.consume() // 消费移动事件
                                }
                            }

                            PointerEventType.Release -> {
                                val change = event.changes.firstOrNull() ?: continue

                                // 取消长按计时器
                                zoomRunnableJob?.cancel()

                                isPressed = false

                                // 处理中间或外圈的变换最终应用
                                if (isMiddleOuterRingMoveActive) {
                                    // Any translation left over from the throttle is sent with the
                                    // flag true. If nothing is left, the board is only asked to
                                    // refresh its surface, with its offsets unchanged.
                                    if (!scaleMatrix.isIdentity) {
                                        BoardController.getInstance().applyTransform(scaleMatrix, true)
                                        scaleMatrix.reset()
                                    } else {
                                        BoardController.getInstance().currentBoard?.let { board ->
                                            board.offsetX += 0f
                                            board.offsetY += 0f
                                            board.refreshSurface()
                                        }
                                    }
                                    // Clearing this flag keeps the next gesture from repeating the
                                    // final send.
                                    isMiddleOuterRingMoveActive = false
                                }

                                // 检查位置是否真的改变了
                                val wasPositionChanged = isPositionChanged

                                // 如果位置有变化，通知回调
                                if (isPositionChanged) {
                                    // The position is saved as fractions. For example, x = 672 on
                                    // a 1080 px screen is reported as about 0.622.
                                    onScaleChange(
                                        position.x / screenWidth,
                                        position.y / screenHeight
                                    )
                                    isPositionChanged = false
                                }

                                // 处理长按释放时的缩放
                                if (isLongPressMoveActive && !wasPositionChanged && currentRingState == RingState.INNER_CIRCLE) {
                                    // A long press on the inner circle released without moving
                                    // zooms back to initialScale around the screen centre.
                                    BoardController.getInstance().applyZoom(
                                        initialScale,
                                        screenWidth / 2f,
                                        screenHeight / 2f
                                    )
                                }

                                // 处理点击事件（只有没有移动时才触发）
                                if (!hasMoved && !isLongPressMoveActive && currentRingState == RingState.INNER_CIRCLE) {
                                    val currentTime = System.currentTimeMillis()
                                    // A second tap within 300 ms of the recorded tap counts as a
                                    // double tap.
                                    if (currentTime - lastTouchTime < 300) {
                                        // 双击 - 按当前比例逐级缩小，过小时恢复为1.0
                                        val newScale = when {
                                            // Each threshold sits 0.05 below a step, so values
                                            // near a step still match it. At 1.0 the double tap
                                            // gives 0.6, at 1.5 it gives 1.0, and at 0.3 it wraps
                                            // back to 1.0.
                                            currentScale > 2.45f -> 2.0f
                                            currentScale > 1.95f -> 1.5f
                                            currentScale > 1.45f -> 1.0f
                                            currentScale > 0.95f -> 0.6f
                                            currentScale > 0.55f -> 0.3f
                                            else -> 1.0f
                                        }
                                        BoardController.getInstance().applyZoom(
                                            newScale,
                                            screenWidth / 2f,
                                            screenHeight / 2f
                                        )
                                        // Zeroing the time makes any pending single-tap job see a
                                        // mismatch and skip its zoom. It also stops a third tap
                                        // from counting as another double tap.
                                        lastTouchTime = 0
                                    } else {
                                        // 单击
                                        lastTouchTime = currentTime
                                        // 延迟执行单击，避免与双击冲突
                                        coroutineScope.launch {
                                            // The single-tap zoom waits out the double-tap window
                                            // before acting.
                                            delay(300)
                                            // The zoom runs only if no later tap has replaced or
                                            // cleared lastTouchTime.
                                            if (lastTouchTime == currentTime) {
                                                // 确认为单击，缩放比例为1时切换为1.5
                                                val newScale = when {
                                                    currentScale < 0.55f -> 0.6f
                                                    currentScale < 0.95f -> 1.0f
                                                    // Single taps step up. At 1.0 the result is 1.5, at
                                                    // 2.6 it is 3.0, and anything from 2.95 upward wraps
                                                    // to 1.0.
                                                    currentScale < 1.45f -> 1.5f
                                                    currentScale < 1.95f -> 2.0f
                                                    currentScale < 2.45f -> 2.6f
                                                    currentScale < 2.95f -> 3.0f
                                                    else -> 1.0f
                                                }
                                                BoardController.getInstance().applyZoom(
                                                    newScale,
                                                    screenWidth / 2f,
                                                    screenHeight / 2f
                                                )
                                            }
                                        }
                                    }
                                }

                                // 重置状态
                                hasMoved = false
                                isLongPressMoveActive = false
                                // Resetting the ring state removes the press highlights drawn from
                                // it.
                                currentRingState = RingState.OUTSIDE

                                // The release is consumed like the press, so the whole gesture
                                // stays with this control.
                                change.consume() // 消费释放事件
                            }
                        }
                    }
                }
            },
        contentAlignment = Alignment.Center
    ) {
        // 圆环背景
        Canvas(modifier = Modifier.fillMaxSize()) {
            // These centre coordinates match the hit-test centre, because the Canvas fills the
            // same 120 dp box.
            val centerX = size.width / 2f
            val centerY = size.height / 2f

            // 外圈背景（最大）- 只在按下时显示
            val outerAlpha = when {
                // The outer circle is fully transparent unless the outer ring itself is being
                // pressed.
                isPressed && currentRingState == RingState.OUTER_RING -> 0.15f // 按下时轻微高亮
                else -> 0f // 默认透明
            }
            drawCircle(
                color = Color(0xFF353033).copy(alpha = outerAlpha),
                radius = ringRadius,
                center = Offset(centerX, centerY)
            )

            // 中间圈背景
            val middleAlpha = when {
                // The middle circle stays faintly visible at 0.25 alpha and darkens to 0.35 while
                // either ring is pressed, which matches the ring-drag branch.
                isPressed && (currentRingState == RingState.MIDDLE_RING || currentRingState == RingState.OUTER_RING) -> 0.35f // 按下时更明显
                else -> 0.25f // 默认透明度，按下时变明显
            }
            drawCircle(
                color = Color(0xFF353033).copy(alpha = middleAlpha),
                radius = actualMiddleRingRadius,
                center = Offset(centerX, centerY)
            )

            // 内圈通过下方的Box实现
        }

        // 内部小圆钮
        Box(
            modifier = Modifier
                .size(40.dp) // 使用固定大小，不受屏幕方向影响
                .shadow(
                    elevation = if (isPressed && currentRingState == RingState.INNER_CIRCLE) 8.dp else 4.dp,
                    shape = CircleShape
                )
                .background(
                    color = Color(0xDD353033).copy(
                        alpha = if (isPressed &&
                            currentRingState == RingState.INNER_CIRCLE
                        ) 0.95f else 0.9f
                    ),
                    shape = CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            // 显示当前缩放比例
            Text(
                text = "${(currentScale * 100).toInt()}%",
                color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

// 限制偏移位置在安全的安全边界内
fun clampOffset(
    offset: Offset,
    sizeFloat: Float,
    screenWidth: Float,
    screenHeight: Float,
    marginX: Float,
    marginY: Float,
    marginBottom: Float,
    marginLeft: Float
): Offset {
    // If the usable width is too small, maxX is raised to marginX + 50 so coerceIn keeps a valid
    // range. With 1080, 48 and 360 px, maxX = 672 and x = 800 clamps to 672.
    val maxX = (screenWidth - marginLeft - sizeFloat).let { if (it < marginX + 50f) marginX + 50f else it }
    // The Y range is built the same way, from the top margin down to screenHeight minus the bottom
    // reserve and size, with a floor of marginY + 50.
    val maxY = (screenHeight - marginBottom - sizeFloat).let { if (it < marginY + 50f) marginY + 50f else it }

    // Both axes are clamped on their own, so an out-of-range corner snaps to the nearest corner of
    // the box.
    return Offset(
        x = offset.x.coerceIn(marginX, maxX),
        y = offset.y.coerceIn(marginY, maxY)
    )
}

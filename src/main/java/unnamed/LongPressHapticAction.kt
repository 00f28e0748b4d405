/*
 * Long-press handler that always plays haptic feedback. If coordinates are known, it then reports
 * the node's root-relative position and size in pixels to onLongPress.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot

/**
 * 长按动作
 *
 * 触发长按触感反馈，并回调组件在根布局中的位置和尺寸。
 */
internal class LongPressHapticAction(
    private val haptics: HapticFeedback,
    private val coordinatesState: MutableState<LayoutCoordinates?>,
    private val onLongPress: (Float, Float, Float, Float) -> Unit
) : () -> Unit {
    override fun invoke() {
        haptics.performHapticFeedback(HapticFeedbackType.LongPress)

        // If no coordinates have been recorded yet, the haptic still plays but the callback is
        // skipped.
        val coordinates = coordinatesState.value ?: return
        val positionInRoot = coordinates.positionInRoot()

        // The order is x, y, width, height. For example, a 100x40 node at (20, 300) gives (20f,
        // 300f, 100f, 40f).
        onLongPress(
            positionInRoot.x,
            positionInRoot.y,
            coordinates.size.width.toFloat(),
            coordinates.size.height.toFloat()
        )
    }
}

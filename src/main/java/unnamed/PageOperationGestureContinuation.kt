/*
 * Suspends for the pointer input's lifetime, running tap detection with a handler that does
 * nothing.
 */
package unnamed

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * 消费页面上的点击手势，点击本身不做处理
 */
suspend fun PointerInputScope.detectPageOperationGestures() {
    detectTapGestures(
        onTap = { }
    )
}

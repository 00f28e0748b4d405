/*
 * Consumes every pointer change in the Final pass, in an endless loop, so this input is swallowed
 * until the enclosing coroutine is cancelled.
 */
package unnamed

import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope

class PinchGuideCoroutine(
    scope: PointerInputScope
) {
    val scope: PointerInputScope = scope

    suspend fun run() {
        scope.awaitPointerEventScope {
            while (true) {
                awaitPointerEvent(PointerEventPass.Final).changes.forEach { it.consume() }
            }
        }
    }
}

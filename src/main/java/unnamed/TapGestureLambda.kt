/*
 * Suspends while listening for tap gestures in this pointer scope and calls onTap on each tap.
 */
package unnamed

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.tapGestureLambda(onTap: () -> Unit) = detectTapGestures(onTap = { onTap() })

/*
 * A full-size cover in a solid color that fades in and out over 500 ms each way. While it is
 * composed, it takes pointer input so touches do not reach the content beneath it.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput

@Composable
fun PageOperationTransition(
    visible: Boolean,
    backgroundColor: Int = 0xFF1F222C.toInt(),
    modifier: Modifier = Modifier
) {
    // AnimatedVisibility keeps the box composed until the fade-out ends, so touches stay blocked
    // during the exit animation as well.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(tween(500)),
        exit = fadeOut(tween(500)),
        modifier = modifier
    ) {
        // Fills the animated area and paints the given ARGB color before attaching the touch
        // handler.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(backgroundColor))
                .pointerInput(Unit) {
                    // 阻止触摸事件穿透
                }
        )
    }
}

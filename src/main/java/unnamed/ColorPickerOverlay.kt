/*
 * Shows a dimmed full-screen layer on which the user drags a finger to sample colors from whatever
 * the supplied callbacks read. A press starts picking and samples once, moves resample at a
 * throttled rate, and a release reports the last sampled color through onColorPicked. Each sample
 * reads a color and a region bitmap at the touch point and reports both position and color to the
 * caller. The loupe is drawn from the position and color passed back in, so the caller must feed
 * onPositionChange values into those parameters for the loupe to follow the finger.
 */
package unnamed

import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput

@Composable
fun ColorPickerOverlay(
    isVisible: Boolean,
    position: Offset?,
    color: Int?,
    onPositionChange: (x: Float, y: Float, color: Int) -> Unit,
    onColorPicked: (color: Int) -> Unit,
    onCancel: () -> Unit,
    getPixelColor: (x: Float, y: Float) -> Int,
    getRegionBitmap: (x: Float, y: Float, size: Int) -> Bitmap?,
    modifier: Modifier = Modifier
) {
    // Returning before any remember call drops all picking state while hidden, so the overlay
    // starts fresh each time it is shown again.
    if (!isVisible) return

    BackHandler(enabled = isVisible) { onCancel() }

    val bitmapState = remember { mutableStateOf<Bitmap?>(null) }
    val isPicking = remember { mutableStateOf(false) }
    val THROTTLE_MS = 16L
    val regionSize = 30
    val lastUpdateTime = remember { mutableStateOf(0L) }
    val lastPickedColor = remember { mutableStateOf<Int?>(null) }

    // Keyed on Unit, so this runs once per entry into composition; onDispose recycles whatever
    // region bitmap is still held.
    DisposableEffect(Unit) {
        onDispose {
            bitmapState.value?.recycle()
            bitmapState.value = null
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(color = Color.Black.copy(alpha = 0.3f))
            .pointerInput(Unit) {
                awaitPointerEventScope {
                    while (true) {
                        val event = awaitPointerEvent()
                        // Only the first pointer is tracked, so extra fingers do not move the
                        // sample point.
                        val change = event.changes.firstOrNull()
                        val posX = change?.position?.x
                        val posY = change?.position?.y

                        when (event.type) {
                            PointerEventType.Press -> {
                                isPicking.value = true
                                // Resetting the timer here makes moves just after the press wait a
                                // full interval: with a press at 1000 ms, a move at 1010 ms is
                                // skipped and one at 1016 ms is sampled.
                                lastUpdateTime.value = System.currentTimeMillis()
                                if (posX != null && posY != null) {
                                    val c = getPixelColor(posX, posY)
                                    lastPickedColor.value = c
                                    bitmapState.value = getRegionBitmap(posX, posY, regionSize)
                                    onPositionChange(posX, posY, c)
                                }
                                // Consuming the press keeps it from reaching handlers beneath the
                                // overlay.
                                event.changes.forEach { it.consume() }
                            }
                            PointerEventType.Move -> {
                                if (isPicking.value) {
                                    val now = System.currentTimeMillis()
                                    // Sample at most once per throttle interval while dragging
                                    if (now - lastUpdateTime.value >= THROTTLE_MS) {
                                        lastUpdateTime.value = now
                                        if (posX != null && posY != null) {
                                            val c = getPixelColor(posX, posY)
                                            lastPickedColor.value = c
                                            bitmapState.value = getRegionBitmap(posX, posY, regionSize)
                                            onPositionChange(posX, posY, c)
                                        }
                                    }
                                    // Moves are consumed even when throttled, so skipped samples
                                    // still do not leak through.
                                    event.changes.forEach { it.consume() }
                                }
                            }
                            PointerEventType.Release -> {
                                if (isPicking.value) {
                                    isPicking.value = false
                                    // If the press had no position, nothing was sampled and no
                                    // color is reported.
                                    lastPickedColor.value?.let { onColorPicked(it) }
                                    bitmapState.value = null
                                    lastPickedColor.value = null
                                    event.changes.forEach { it.consume() }
                                }                            }
                        }
                    }
                }
            }
    ) {
        // The loupe needs the internal picking flag and also the caller's position and color, so
        // it is hidden until the caller has fed them back.
        if (isPicking.value && position != null && color != null) {
            val cachedBitmap = bitmapState.value
            ColorPickerLoupe(position, color, cachedBitmap)
        }
    }
}

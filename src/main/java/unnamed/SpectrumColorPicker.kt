/*
 * A Compose color picker that shows a plane of hue against brightness at full saturation: hue runs
 * left to right over 0 to 360 degrees, and brightness falls from 1 at the top to 0 at the bottom.
 * The canvas size, measured after layout, drives everything, since it keys the spectrum bitmap,
 * the thumb position and both gesture handlers. Taps and drags go through pickColor, which clamps
 * the point, moves the thumb and reports the color, while toOffset maps an incoming color back to
 * a thumb point. Saturation is drawn and reported as 1, so an incoming color is placed by its hue
 * and value alone.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Color as AndroidColor
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import com.tool.doodle.presentation.screen.home2.components.colorpicker.tabs.SpectrumBitmapDispose
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize

@Composable
fun SpectrumColorPicker(
    color: Color,
    onColorSelected: (Color) -> Unit,
    modifier: Modifier = Modifier
) {
    // Stays Size.Zero until onGloballyPositioned reports the canvas, and while it is zero there is
    // no bitmap and no thumb.
    var size by remember { mutableStateOf(Size.Zero) }
    // Keyed on color and size, so a new color from the caller or a resize resets the thumb, while
    // drags in between move it locally.
    var thumbOffset by remember(color, size) { mutableStateOf(if (size != Size.Zero) color.toOffset(size) else Offset.Zero) }
    
    val bitmap = remember(size) {
        if (size == Size.Zero) return@remember null
        val width = size.width.toInt()
        val height = size.height.toInt()
        
        // Render the spectrum at half size (at least 200 px per side), then scale it up
        val bitmapWidth = if (width / 2 < 200) 200 else width / 2
        // For example, a 1000x600 canvas gives a 500x300 bitmap, and a 300x300 canvas gives
        // 200x200, because 150 is below the floor.
        val bitmapHeight = if (height / 2 < 200) 200 else height / 2
        
        Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888).apply {
            val pixels = IntArray(bitmapWidth * bitmapHeight)
            var pixelIdx = 0
            // With width 500 each column adds 0.72 degrees, so the last column is 359.28 and never
            // reaches 360.
            val hueStep = 360f / bitmapWidth
            val valStep = 1f / bitmapHeight
            for (y in 0 until bitmapHeight) {
                // Row 0 has brightness 1, and the last row stays just above 0.
                val brightness = 1f - (y * valStep)
                for (x in 0 until bitmapWidth) {
                    val hue = x * hueStep
                    // pixelIdx walks the rows in order, which matches the stride of bitmapWidth
                    // passed to setPixels.
                    pixels[pixelIdx++] = AndroidColor.HSVToColor(floatArrayOf(hue, 1f, brightness))
                }
            }
            setPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight)
        }.let { 
            // Scale to the canvas size if it differs
            val scaled = if (width != bitmapWidth || height != bitmapHeight) {
                // The half-size source is recycled once a scaled copy exists, and if scaling
                // yields null the unscaled bitmap is kept.
                Bitmap.createScaledBitmap(it, width, height, true)?.also { _ -> it.recycle() } ?: it
            } else it
            scaled.asImageBitmap()
        }
    }

    // Keyed on bitmap, so the effect runs again each time a size change builds a new spectrum.
    DisposableEffect(bitmap) {
        SpectrumBitmapDispose(bitmap)
    }

    Box(
        modifier = modifier.padding(16.dp)
    ) {
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(8.dp))
                .onGloballyPositioned {
                    // State is written only on a real size change, so repeated layout passes with
                    // the same size do not trigger recomposition.
                    if (size != it.size.toSize()) {
                        size = it.size.toSize()
                        thumbOffset = if (size != Size.Zero) color.toOffset(size) else Offset.Zero
                    }
                }
                .pointerInput(size) {
                    // pointerInput is keyed on size so the detector restarts and pickColor reads
                    // the current dimensions.
                    detectDragGestures { change, _ ->
                        change.consume()
                        size.pickColor(change.position, { thumbOffset = it }, onColorSelected)
                    }
                }
                .pointerInput(size) {
                    detectTapGestures { position ->
                        size.pickColor(position, { thumbOffset = it }, onColorSelected)
                    }
                }
        ) {
            bitmap?.let {
                drawImage(it)
            }
        }

        // A color at hue 0 and full brightness maps to Offset.Zero, and its thumb is drawn too.
        if (size != Size.Zero) {
            // Shifting by half the thumb size puts the ring's center on thumbOffset.
            val thumbSizePx = with(LocalDensity.current) { 24.dp.toPx() }
            Canvas(
                modifier = Modifier
                    .offset { IntOffset((thumbOffset.x - thumbSizePx / 2).toInt(), (thumbOffset.y - thumbSizePx / 2).toInt()) }
                    .size(24.dp)
            ) {
                // A wide white ring under a thin black one keeps the thumb visible on both light
                // and dark areas.
                drawCircle(
                    color = Color.White,
                    radius = 10.dp.toPx(),
                    style = Stroke(width = 3.dp.toPx())
                )
                drawCircle(
                    color = Color.Black,
                    radius = 10.dp.toPx(),
                    style = Stroke(width = 1.dp.toPx())
                )
            }
        }
    }
}

private fun Size.pickColor(pos: Offset, updateThumb: (Offset) -> Unit, onColorSelected: (Color) -> Unit) {
    // Clamping keeps a drag that leaves the canvas pinned to its edge.
    val safePos = Offset(
        x = pos.x.coerceIn(0f, width),
        y = pos.y.coerceIn(0f, height)
    )
    updateThumb(safePos)

    // For example, width 400 and x 100 give hue 90, and height 300 and y 75 give brightness 0.75.
    val hue = (safePos.x / width) * 360f
    val brightness = 1f - (safePos.y / height)
    val newColor = AndroidColor.HSVToColor(
        floatArrayOf(hue.coerceIn(0f, 360f), 1f, brightness.coerceIn(0f, 1f))
    )
    onColorSelected(Color(newColor))
}

private fun Color.toOffset(size: Size): Offset {
    // A zero or negative size would divide nothing useful, so the thumb falls back to the top-left
    // corner.
    if (size.width <= 0f || size.height <= 0f) return Offset.Zero
    val hsv = FloatArray(3)
    AndroidColor.colorToHSV(toArgb(), hsv)
    
    // This reverses pickColor, so hue 90 on a 400-wide canvas maps back to x 100 and value 0.75 on
    // a 300-high canvas maps back to y 75, with saturation ignored.
    val hue = (hsv[0] / 360f).coerceIn(0f, 1f)
    val x = (hue * size.width).coerceIn(0f, size.width)
    
    val brightness = (1f - hsv[2]).coerceIn(0f, 1f)
    val y = (brightness * size.height).coerceIn(0f, size.height)
    
    return Offset(x, y)
}

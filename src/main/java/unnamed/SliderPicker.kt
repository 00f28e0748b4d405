/*
 * Edits one color through three 0–255 channel sliders and a six-digit hex field that stay in step.
 * SliderColorPicker keeps the red, green and blue channels as integer state and is the only place
 * that writes them. Each RGBSlider reports a new integer, which is stored before a Color is
 * rebuilt from all three channels and passed to onColorChanged. HexColorDisplay shows the same
 * channels as hex text and, once six digits are typed, parses them with parseHexColor. The parsed
 * color is written back into the channels. When the caller passes a new color, the channels are
 * read from it again.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

/**
 * Shows the color as editable hex text and reports a color upward only when a complete, parseable
 * six-digit value has been typed.
 */
@Composable
fun HexColorDisplay(
    color: Color,
    onColorChanged: (Color) -> Unit,
    fontSize: TextUnit
) {
    // The input text is reset whenever the displayed color changes
    var inputVal by remember(color) {
        // Each channel is scaled to 0–255 and truncated, not rounded. For example, red 1.0, green
        // 0.5 and blue 0.0 give 255, 127 (127.5 cut down) and 0, which formats as "FF7F00".
        mutableStateOf(
            "%02X%02X%02X".format(
                (color.red * 255).toInt(),
                (color.green * 255).toInt(),
                (color.blue * 255).toInt()
            )
        )
    }
    // Remembered without a key, so focus survives color changes; it only switches the border width
    // and color.
    var isFocused by remember { mutableStateOf(false) }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            "Display P3 Hex 颜色#",
            color = MaterialTheme.colorScheme.primary,
            fontSize = fontSize * 0.9f
        )
        Spacer(Modifier.width(4.dp))

        BasicTextField(
            value = inputVal,
            onValueChange = { newValue ->
                // Keep only hex digits, at most six of them
                val filtered = newValue.uppercase().filter { it in '0'..'9' || it in 'A'..'F' }
                inputVal = filtered.take(6)
                if (inputVal.length == 6) {
                    try {
                        // Reporting the color re-keys the remember above once the parent passes it
                        // back, so the text is rebuilt from that color.
                        val newColor = parseHexColor(inputVal)
                        onColorChanged(newColor)
                    } catch (_: Exception) { }
                }
            },
            modifier = Modifier
                .widthIn(min = 120.dp, max = 180.dp)
                .background(Color.White, RoundedCornerShape(12.dp))
                .border(
                    width = if (isFocused) 2.dp else 1.dp,
                    color = if (isFocused) MaterialTheme.colorScheme.primary else Color.Gray.copy(alpha = 0.15f),
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(horizontal = 8.dp, vertical = 8.dp)
                .onFocusChanged { isFocused = it.isFocused },
            singleLine = true,
            textStyle = TextStyle(
                color = Color.Black,
                fontSize = fontSize,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            ),
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.Center) {
                    // The placeholder is drawn under the inner field in the same centered Box and
                    // appears only while the text is empty.
                    if (inputVal.isEmpty()) {
                        Text("000000", color = Color.Gray.copy(alpha = 0.4f), fontSize = fontSize)
                    }
                    innerTextField()
                }
            }
        )
    }
}

/**
 * One channel row: a fixed 40 dp label, a gradient track that takes the remaining width, and a 60
 * dp box showing the current value.
 */
@Composable
fun RGBSlider(
    label: String,
    value: Int,
    onValueChange: (Int) -> Unit,
    color: Color,
    height: Dp,
    fontSize: TextUnit
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = label,
            modifier = Modifier.width(40.dp),
            fontSize = fontSize
        )

        Box(
            modifier = Modifier
                .weight(1f)
                .height(height)
        ) {
            Canvas(modifier = Modifier.fillMaxSize().align(Alignment.Center)) {
                // The gradient is chosen by exact equality with Color.Red, Color.Green or
                // Color.Blue. Any other color gets a gradient from black to that color.
                val gradientColors = when (color) {
                    Color.Red -> listOf(Color(0xFF4724AB), Color(0xFF8B5CF6), Color(0xFFEC4899), Color(0xFFFF0080), Color(0xFFFF1493))
                    Color.Green -> listOf(Color(0xFF6B21A8), Color(0xFF2563EB), Color(0xFF14B8A6), Color(0xFF22C55E), Color(0xFF84CC16))
                    Color.Blue -> listOf(Color(0xFF3F2A1D), Color(0xFF1E3A8A), Color(0xFF3B82F6), Color(0xFF60A5FA), Color(0xFF93C5FD))
                    else -> listOf(Color.Black, color)
                }
                // A corner radius of half the height gives fully rounded ends. For example, a 40
                // px tall track gets a 20 px radius.
                drawRoundRect(
                    brush = Brush.horizontalGradient(gradientColors),
                    cornerRadius = CornerRadius(size.height / 2, size.height / 2)
                )
            }

            // The slider's own track colors are transparent so that the Canvas gradient behind it
            // shows through. Only the white thumb is drawn on top.
            Slider(
                value = value.toFloat(),
                onValueChange = { onValueChange(it.toInt()) },
                modifier = Modifier.fillMaxSize(),
                valueRange = 0f..255f,
                colors = SliderDefaults.colors(
                    thumbColor = Color.White,
                    activeTrackColor = Color.Transparent,
                    inactiveTrackColor = Color.Transparent
                )
            )
        }

        Box(
            modifier = Modifier
                .width(60.dp)
                .background(Color.White, RoundedCornerShape(12.dp))
                .border(1.dp, Color.Gray.copy(alpha = 0.15f), RoundedCornerShape(12.dp))
                .padding(horizontal = 12.dp, vertical = 6.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = value.toString(),
                color = Color.Black,
                fontSize = fontSize,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Hosts the three sliders and the hex field, and owns the channel state they share.
 */
@Composable
fun SliderColorPicker(
    color: Color,
    onColorChanged: (Color) -> Unit,
    height: Dp,
    fontSize: TextUnit,
    config: ColorPickerConfig,
    modifier: Modifier = Modifier
) {
    // These are remembered without a key, so they only take the first color. Later incoming colors
    // reach them through the LaunchedEffect below.
    var rValue by remember { mutableStateOf((color.red * 255).toInt()) }
    var gValue by remember { mutableStateOf((color.green * 255).toInt()) }
    var bValue by remember { mutableStateOf((color.blue * 255).toInt()) }

    // Sync the channel values when the incoming color changes
    LaunchedEffect(color) {
        // This runs after composition whenever the color key changes, using the same truncation as
        // the hex text.
        rValue = (color.red * 255).toInt()
        gValue = (color.green * 255).toInt()
        bValue = (color.blue * 255).toInt()
    }

    // Landscape uses tighter padding and spacing.
    val paddingVal = if (config.isLandscape) 12.dp else 16.dp
    val spacingVal = if (config.isLandscape) 14.dp else 20.dp

    Column(
        modifier = modifier.padding(paddingVal),
        verticalArrangement = Arrangement.spacedBy(spacingVal)
    ) {
        // Each lambda stores its channel first, then builds the color from all three current
        // values. For example, r=255, g=128 and b=0 give Color(1.0, about 0.502, 0.0).
        RGBSlider("红色", rValue, { rValue = it; onColorChanged(Color(rValue / 255f, gValue / 255f, bValue / 255f)) }, Color.Red, height, fontSize)
        RGBSlider("绿色", gValue, { gValue = it; onColorChanged(Color(rValue / 255f, gValue / 255f, bValue / 255f)) }, Color.Green, height, fontSize)
        RGBSlider("蓝色", bValue, { bValue = it; onColorChanged(Color(rValue / 255f, gValue / 255f, bValue / 255f)) }, Color.Blue, height, fontSize)

        // The color is rebuilt from the channels on every recomposition. Any slider change
        // therefore alters the key used by HexColorDisplay and resets its text.
        HexColorDisplay(
            color = Color(rValue / 255f, gValue / 255f, bValue / 255f),
            onColorChanged = { newColor ->
                rValue = (newColor.red * 255).toInt(); gValue = (newColor.green * 255).toInt(); bValue = (newColor.blue * 255).toInt()
                onColorChanged(newColor)
            },
            fontSize = fontSize
        )
    }
}

/**
 * Turns exactly six hex digits into an opaque color, two digits per channel. For example, "FF8000"
 * gives 1.0, about 0.502 and 0.0.
 */
fun parseHexColor(hex: String): Color {
    // Any other length is rejected before substring could go out of bounds.
    if (hex.length != 6) throw IllegalArgumentException("Hex must be 6 characters")
    // toInt(16) throws NumberFormatException on a non-hex pair. The caller's try block relies on
    // this.
    val r = hex.substring(0, 2).toInt(16) / 255f
    val g = hex.substring(2, 4).toInt(16) / 255f
    val b = hex.substring(4, 6).toInt(16) / 255f
    return Color(r, g, b)
}

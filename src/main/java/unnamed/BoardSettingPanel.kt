/*
 * Builds a Compose settings card for a drawing board: the user picks a background color from four
 * preset swatches, picks one of four background textures, and toggles finger drawing. The panel
 * keeps no state of its own. It draws the values passed in and reports each choice through
 * callbacks, so the caller must store the new value and recompose before the highlight or switch
 * moves. The color and texture sections each mark an option as selected by comparing it with the
 * current value, and each option item only draws itself and forwards its click.
 */
package unnamed

import com.tool.doodle.R
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun BoardSettingPanel(
    backgroundColor: Int,
    currentTextureType: BackgroundPattern,
    fingerDrawingEnabled: Boolean,
    onBackgroundColorSelected: (Int) -> Unit,
    onTextureTypeSelected: (BackgroundPattern) -> Unit,
    onFingerDrawingToggle: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first in the chain, before the fixed 244dp width and the 12dp
    // shadow. Card elevation is set to 0 so the card does not add a second shadow of its own.
    Card(
        modifier =
            modifier
                .width(244.dp)
                .shadow(elevation = 12.dp, shape = RoundedCornerShape(16.dp)),
        shape = RoundedCornerShape(16.dp),
        colors =
            CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surface,
            ),
        elevation =
            CardDefaults.cardElevation(
                defaultElevation = 0.dp,
            ),
    ) {
        Column(
            modifier =
                Modifier
                    .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            BackgroundColorSection(
                color = backgroundColor,
                onColorSelected = onBackgroundColorSelected,
            )

            TextureSection(
                pattern = currentTextureType,
                onPatternSelected = onTextureTypeSelected,
            )

            // 手指绘画开关
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The weight(1f) gives the label the rest of the row, which pushes the Switch to
                // the right edge.
                Text(text = "手指绘画", fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f), modifier = Modifier.weight(1f))
                // The new checked value goes straight to the caller. The switch only shows
                // fingerDrawingEnabled, so it stays put until the caller passes the new value
                // back.
                Switch(checked = fingerDrawingEnabled, onCheckedChange = onFingerDrawingToggle)
            }
        }
    }
}

/**
 * Draws a 34dp rounded swatch in the preset's backgroundColor and reads no other preset field.
 * Being selected only adds a 2dp primary border and a 2dp shadow.
 */
@Composable
fun ColorOptionItem(
    preset: ThemePreset,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val borderColor = if (selected) MaterialTheme.colorScheme.primary else Color.Transparent
    val borderWidth = if (selected) 2.dp else 0.dp
    val shadowElevation = if (selected) 2.dp else 0.dp

    // The shadow sits before clip, so it is drawn outside the clipped rounded shape, and the
    // border comes after the fill so it paints on top of it.
    Box(
        modifier =
            Modifier
                .size(34.dp)
                .shadow(
                    shadowElevation,
                    RoundedCornerShape(8.dp),
                ).background(Color(preset.backgroundColor), RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp))
                .background(Color(preset.backgroundColor))
                .border(borderWidth, borderColor, RoundedCornerShape(8.dp))
                .clickable { onClick() },
    )
}

/**
 * Draws a 44dp tile with the iconRes drawable at 28dp, tinted onSurface. The pattern is used only
 * as the icon's content description, through its name.
 */
@Composable
fun TextureOptionItem(
    pattern: BackgroundPattern,
    iconRes: Int,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val borderColor = if (selected) MaterialTheme.colorScheme.primary else Color.Transparent
    val borderWidth = if (selected) 2.dp else 0.dp
    // An unselected tile uses the card's own surface color, so only the selected one stands out,
    // with a 10% primary tint.
    val backgroundColor = if (selected) MaterialTheme.colorScheme.primary.copy(alpha = 0.1f) else MaterialTheme.colorScheme.surface

    Box(
        modifier =
            Modifier
                .size(44.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(backgroundColor)
                .border(borderWidth, borderColor, RoundedCornerShape(10.dp))
                .clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = pattern.name,
            modifier = Modifier.size(28.dp),
            tint = MaterialTheme.colorScheme.onSurface,
        )
    }
}

@Composable
fun BackgroundColorSection(
    color: Int,
    onColorSelected: (Int) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            text = "背景",
            fontSize = 14.sp,
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
        )

        // The four 34dp swatches with 11dp gaps take 4×34 + 3×11 = 169dp of the 212dp left inside
        // the card padding.
        Row(
            horizontalArrangement = Arrangement.spacedBy(11.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Selection is exact Int equality on the color. A color that matches no preset
            // highlights no swatch. For example, 0xFFFFFFFF.toInt() matches only the second
            // preset.
            BackgroundThemes.presets.forEach { preset ->
                val isSelected = preset.backgroundColor == color

                // The click reports the preset's color Int, not the preset itself, so its texture
                // and pen fields play no part here.
                ColorOptionItem(
                    preset = preset,
                    selected = isSelected,
                    onClick = { onColorSelected(preset.backgroundColor) },
                )
            }
        }
    }
}

@Composable
fun TextureSection(
    pattern: BackgroundPattern,
    onPatternSelected: (BackgroundPattern) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            text = "纹理",
            fontSize = 14.sp,
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
        )

        // The four 44dp tiles with 12dp gaps take 4×44 + 3×12 = 212dp, which exactly fills the
        // 244dp card minus 2×16dp padding. Adding another tile would overflow the row.
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Each tile compares the current pattern with its own constant and reports that same
            // constant, so the tile order (NONE, DOT, GRID, LINE) is only the display order.
            TextureOptionItem(
                pattern = BackgroundPattern.NONE,
                iconRes = R.drawable.ic_no_pattern,
                selected = pattern == BackgroundPattern.NONE,
                onClick = { onPatternSelected(BackgroundPattern.NONE) },
            )

            TextureOptionItem(
                pattern = BackgroundPattern.DOT,
                iconRes = R.drawable.ic_dot_pattern,
                selected = pattern == BackgroundPattern.DOT,
                onClick = { onPatternSelected(BackgroundPattern.DOT) },
            )

            TextureOptionItem(
                pattern = BackgroundPattern.GRID,
                iconRes = R.drawable.ic_grid_pattern,
                selected = pattern == BackgroundPattern.GRID,
                onClick = { onPatternSelected(BackgroundPattern.GRID) },
            )

            TextureOptionItem(
                pattern = BackgroundPattern.LINE,
                iconRes = R.drawable.ic_lines_pattern,
                selected = pattern == BackgroundPattern.LINE,
                onClick = { onPatternSelected(BackgroundPattern.LINE) },
            )
        }
    }
}

/**
 * 画板背景色预设
 */
object BackgroundThemes {
    /**
     * The ARGB values are written as Long literals and converted with toInt(). Values above
     * Int.MAX_VALUE wrap to negative Ints, which is the packed form Color(Int) reads. The list
     * order sets the swatch order.
     */
    val presets: List<ThemePreset> = listOf(0xFF1F222C.toInt(), 0xFFFFFFFF.toInt(), 0xFF2E4A3A.toInt(), 0xFFF5F0E1.toInt()).map {
        // Every preset shares the same texture NONE, finger drawing on, and steel pen with its
        // default style; only backgroundColor differs.
        ThemePreset(backgroundColor = it, textureType = BackgroundPattern.NONE, fingerDrawingEnabled = true, penType = PenType.STEEL_PEN, penConfig = PenType.STEEL_PEN.defaultStyle)
    }
}

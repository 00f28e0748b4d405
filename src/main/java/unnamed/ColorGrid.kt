/*
 * Shows the palette as a 12-column grid of circular swatches and reports a tap as that swatch's
 * Int color. GridColorPicker finds the selected color's index in a remembered color-to-index map.
 * Each ColorGridCell draws its color, and draws a white ring when its index matches.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

val ColorCellShape: RoundedCornerShape = CircleShape

@Composable
fun GridColorPicker(
    spacing: Float,
    selectedColor: Int,
    onColorSelected: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    val colorList = ColorPalette.palette
    // Maps each palette color to its position in the grid.
    val colorIndexMap = remember { colorList.mapIndexed { index, color -> color to index }.toMap() }
    // A color that is not in the palette gives -1, which no cell matches. When a color repeats,
    // toMap keeps its last index: for [red, blue, red] with red selected, only cell 2 is ringed.
    val selectedIdx = colorIndexMap[selectedColor] ?: -1

    LazyVerticalGrid(
        columns = GridCells.Fixed(12),
        modifier = modifier,
        contentPadding = PaddingValues(8.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        // Index keys stay unique even when the palette repeats a color.
        items(
            count = colorList.size,
            key = GridItemKey,
            contentType = GridItemContentType,
        ) { idx ->
            val currentColor = colorList[idx]
            ColorGridCell(
                color = Color(currentColor),
                selected = (idx == selectedIdx),
                onClick = { onColorSelected(currentColor) },
                modifier = Modifier.aspectRatio(1f)
            )
        }
    }
}

@Composable
fun ColorGridCell(
    color: Color,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val shape = ColorCellShape
    // The shadow comes before clip so it is not cut off, and clickable comes after clip so taps
    // follow the circle. Only colors with every channel above 0.95 get the shadow, which gives
    // near-white swatches a visible edge.
    val baseModifier = modifier
        .let { m ->
            if (color.red > 0.95f && color.green > 0.95f && color.blue > 0.95f) {
                m.shadow(2.dp, shape = shape)
            } else {
                m
            }
        }
        .clip(shape)
        .background(color)
        .clickable(onClick = onClick)

    Box(
        modifier = baseModifier
    ) {
        if (selected) {
            // This overlay is sized by matchParentSize, so the ring never changes the cell's size.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .border(width = 3.dp, color = Color.White, shape = shape)
            )
        }
    }
}

// LazyVerticalGrid 的键与内容类型：按格子索引取键，所有格子同一类型
private val GridItemKey: (Int) -> Any = { index -> index }
private val GridItemContentType: (Int) -> Any? = { "color_cell" }

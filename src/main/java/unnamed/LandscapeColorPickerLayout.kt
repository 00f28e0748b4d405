/*
 * Lays out a color picker as a two-column row for landscape screens. The left half holds the tab
 * bar and the picker for the active tab: grid, spectrum or slider. The right half scrolls through
 * a preview with cancel and confirm buttons, the favorite colors and an alpha slider. Every edit
 * reaches the caller through onColorChange as a packed ARGB Int. The layout keeps no state of its
 * own, so the caller owns currentTab, color, selectedIndex and favoriteColors and must pass
 * updated values back for the change to appear.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/**
 * 横屏布局实现
 */
@Composable
fun LandscapeColorPickerLayout(
    currentTab: ColorPickerTab,
    color: Color,
    selectedIndex: Int?,
    defaultIndex: Int,
    favoriteColors: List<Int>,
    sizes: ColorPickerSizes,
    config: ColorPickerConfig,
    onTabSwitch: (ColorPickerTab) -> Unit,
    onColorChange: (Int) -> Unit,
    onFavoriteColorClick: (Int) -> Unit,
    onFavoriteColorLongClick: (Int) -> Unit,
    onAddFavorite: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Both columns take weight 0.5f, so they split the row width evenly. In an 800dp row each
    // column is 400dp wide, and the right column's 12dp and 8dp padding leaves 380dp for its
    // cards.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // 左侧：颜色选择区
        Column(
            modifier = Modifier
                .weight(0.5f)
                .fillMaxHeight()
        ) {
            // Tab 栏
            ColorPickerTabs(currentTab, onTabSwitch)
            // 内容区
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
            ) {
                // Only the picker for currentTab is composed, so switching tabs removes the other
                // pickers from composition.
                when (currentTab) {
                    ColorPickerTab.GRID -> {
                        // A null selectedIndex falls back to defaultIndex, so the grid always gets
                        // a concrete cell to highlight. The favorites card further down uses the
                        // same fallback. The grid is given the numeric value of gridCellSize, not
                        // the size object.
                        GridColorPicker(
                            sizes.gridCellSize.value,
                            selectedIndex ?: defaultIndex,
                            onColorChange,
                            modifier = Modifier.fillMaxSize()
                        )
                    }

                    ColorPickerTab.SPECTRUM -> {
                        // The spectrum and slider pickers report a Color, and toArgb packs it into
                        // the same Int form that the grid reports.
                        SpectrumColorPicker(
                            color = color,
                            onColorSelected = { newColor ->
                                onColorChange(newColor.toArgb())
                            },
                            modifier = Modifier.fillMaxSize()
                        )
                    }

                    ColorPickerTab.SLIDER -> {
                        // The Box gives this picker the height left below the tabs, and its own
                        // vertical scroll lets taller slider content scroll inside that space.
                        SliderColorPicker(
                            color = color,
                            onColorChanged = { newColor ->
                                onColorChange(newColor.toArgb())
                            },
                            height = sizes.sliderHeight,
                            fontSize = sizes.fontSize,
                            config = config,
                            modifier = Modifier
                                .fillMaxSize()
                                .verticalScroll(rememberScrollState())
                        )
                    }
                }
            }
        }
        // 右侧：预览与功能区
        Column(
            modifier = Modifier
                .weight(0.5f)
                .fillMaxHeight()
                .verticalScroll(rememberScrollState())
                .padding(start = 12.dp, end = 8.dp)
        ) {
            // 预览与操作区
            PreviewAndActionsCard(
                color = color,
                onConfirm = onConfirm,
                onCancel = onCancel,
                modifier = Modifier.fillMaxWidth()
            )
            // Keeps an 8dp gap between the preview card and the favorites card.
            Spacer(modifier = Modifier.height(8.dp))
            // 常用颜色
            FavoriteColorsCard(
                favoriteColors = favoriteColors,
                selectedIndex = selectedIndex ?: defaultIndex,
                onFavoriteColorClick = onFavoriteColorClick,
                onFavoriteColorLongClick = onFavoriteColorLongClick,
                onAddFavorite = onAddFavorite,
                modifier = Modifier.fillMaxWidth()
            )
            // The alpha card below gets an opaque copy of the color for display. Its callback
            // rebuilds the color from the current RGB with the new alpha, so only transparency
            // changes. For example, 0xFF3366CC at alpha 0.5 becomes 0x803366CC.
            Spacer(modifier = Modifier.height(8.dp))
            // 透明度滑条
            AlphaSliderCard(
                alpha = color.alpha,
                color = color.copy(alpha = 1f),
                onAlphaChange = { newAlpha ->
                    onColorChange(color.copy(alpha = newAlpha).toArgb())
                },
                fontSize = sizes.fontSize,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * 颜色预览块与取消/确定按钮
 */
@Composable
fun PreviewAndActionsCard(
    color: Color,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Uses the same rounded surfaceVariant surface with 2dp tonal elevation as the other two
    // cards.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        color = MaterialTheme.colorScheme.surfaceVariant,
        tonalElevation = 2.dp
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A fixed 60 by 48dp swatch drawn with the full color, alpha included, so a
            // translucent color lets the card surface show through.
            Box(
                modifier = Modifier
                    .background(color, RoundedCornerShape(8.dp))
                    .height(48.dp)
                    .width(60.dp)
            )
            // The weighted spacer takes up the free width and pushes both buttons to the end of
            // the row.
            Spacer(modifier = Modifier.weight(1f))
            // Both buttons have a fixed 80dp width, so their sizes stay equal whatever the label
            // lengths.
            OutlinedButton(
                onClick = onCancel,
                modifier = Modifier.width(80.dp)
            ) {
                // Cancel label; the click only invokes onCancel.
                Text("取消")
            }
            Button(
                onClick = onConfirm,
                modifier = Modifier.width(80.dp)
            ) {
                // Confirm label; the click only invokes onConfirm.
                Text("确定")
            }
        }
    }
}

/**
 * 常用颜色卡片
 */
@Composable
fun FavoriteColorsCard(
    favoriteColors: List<Int>,
    selectedIndex: Int,
    onFavoriteColorClick: (Int) -> Unit,
    onFavoriteColorLongClick: (Int) -> Unit,
    onAddFavorite: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Wraps the favorites pager in the shared card styling.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        color = MaterialTheme.colorScheme.surfaceVariant,
        tonalElevation = 2.dp
    ) {
        // 12dp of inner padding, matching the alpha card.
        Column(modifier = Modifier.padding(12.dp)) {
            // Heading that reads "frequently used colors", styled labelMedium in the
            // onSurfaceVariant color.
            Text(
                "常用颜色",
                modifier = Modifier.padding(bottom = 8.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium
            )
            // The parameters are passed by position, so their order must match
            // FavoriteColorsPager's signature. selectedIndex arrives here already resolved to a
            // non-null value.
            FavoriteColorsPager(
                favoriteColors,
                selectedIndex,
                onFavoriteColorClick,
                onFavoriteColorLongClick,
                onAddFavorite,
                Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * 透明度滑条卡片
 */
@Composable
fun AlphaSliderCard(
    alpha: Float,
    color: Color,
    onAlphaChange: (Float) -> Unit,
    fontSize: TextUnit,
    modifier: Modifier = Modifier
) {
    // Same surface styling as the other cards, so the three right-hand cards look alike.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        color = MaterialTheme.colorScheme.surfaceVariant,
        tonalElevation = 2.dp
    ) {
        // The padding sits on the slider itself inside the surface, giving 12dp of inner spacing
        // like the favorites card.
        ColorPickerAlphaSlider(
            alpha,
            color,
            onAlphaChange,
            fontSize,
            Modifier.padding(12.dp)
        )
    }
}

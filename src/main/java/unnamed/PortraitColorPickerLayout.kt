/*
 * Lays out a vertical colour picker from top to bottom: a tab strip, a content area that switches
 * between grid, spectrum and slider pickers, an alpha slider, a favourites pager, and
 * confirm/cancel actions. It keeps no state of its own. Each edit is reported through
 * onColorChange as a packed ARGB Int. The caller must pass the updated currentColor and currentTab
 * back in for the display to change. Both the grid and the favourites highlight selectedIndex, or
 * defaultIndex when selectedIndex is null.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp

@Composable
fun PortraitColorPickerLayout(
    currentTab: ColorPickerTab,
    currentColor: Color,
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
    // Only the content Box below takes weight(1f). It is measured after the tabs, spacers, alpha
    // slider, favourites and actions, so it fills whatever height remains.
    Column(modifier = modifier) {
        // ── 标签页 ────────────────────────────────────────────────────────
        ColorPickerTabs(
            selectedTab = currentTab,
            onTabSelected = onTabSwitch
        )

        // ── 主内容区 ─────────────────────────────────────────────────────
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            when (currentTab) {
                ColorPickerTab.GRID -> {
                    // selectedColor receives an index here, not a colour value. The grid's spacing
                    // comes from the raw float of gridCellSize.
                    GridColorPicker(
                        spacing = sizes.gridCellSize.value,
                        selectedColor = selectedIndex ?: defaultIndex,
                        onColorSelected = onColorChange,
                        modifier = Modifier.fillMaxSize()
                    )
                }
                // Spectrum and slider report Compose Colors, which are converted with toArgb so
                // onColorChange receives the same Int form as the grid.
                ColorPickerTab.SPECTRUM -> {
                    SpectrumColorPicker(
                        color = currentColor,
                        onColorSelected = { onColorChange(it.toArgb()) },
                        modifier = Modifier.fillMaxSize()
                    )
                }
                ColorPickerTab.SLIDER -> {
                    // verticalScroll lets slider content taller than the weighted box stay
                    // reachable instead of being clipped.
                    SliderColorPicker(
                        color = currentColor,
                        onColorChanged = { onColorChange(it.toArgb()) },
                        height = sizes.sliderHeight,
                        fontSize = sizes.fontSize,
                        config = config,
                        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())
                    )
                }
            }
        }

        // The alpha slider shows the colour at full opacity. On change it rebuilds currentColor
        // with the new alpha and keeps the RGB values, so 0.5 on opaque red emits 0x80FF0000.
        Spacer(Modifier.height(8.dp))

        // ── 透明度调节 ────────────────────────────────────────────────────────
        ColorPickerAlphaSlider(
            alpha = currentColor.alpha,
            color = currentColor.copy(alpha = 1f),
            onAlphaChange = { newAlpha ->
                onColorChange(currentColor.copy(alpha = newAlpha).toArgb())
            },
            fontSize = sizes.fontSize,
            modifier = Modifier.padding(horizontal = 16.dp)
        )

        // Favourites use the same selectedIndex fallback as the grid. Click, long-click and add
        // are passed straight through to the caller.
        Spacer(Modifier.height(8.dp))

        // ── 收藏颜色 ─────────────────────────────────────────────────────
        FavoriteColorsPager(
            favoriteColors = favoriteColors,
            selectedColor = selectedIndex ?: defaultIndex,
            onColorClick = onFavoriteColorClick,
            onColorLongClick = onFavoriteColorLongClick,
            onAddFavoriteClick = onAddFavorite,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        )

        // The actions receive currentColor including its alpha. What confirm and cancel do with
        // tempSelectedColor or state is left entirely to the caller.
        Spacer(Modifier.height(8.dp))

        // ── 底部操作：确认 / 取消 ──────────────────────────────────────────
        ColorPickerActions(
            color = currentColor,
            onConfirm = onConfirm,
            onCancel = onCancel,
            modifier = Modifier.padding(16.dp)
        )
    }
}

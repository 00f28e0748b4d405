/*
 * Shows a color picker as a panel anchored to the bottom of a full-screen dialog, with a header, a
 * body laid out for landscape or portrait, and an action row with a preview, cancel and confirm.
 * The caller owns every piece of state: the picked color, the tab, the preset index and the
 * favorites. Every change goes back out through callbacks, and these composables keep no selection
 * state of their own. ColorPickerBottomSheet reads the screen configuration, caches a config and a
 * size set from it, and hands both to PickerContent. PickerContent adds the header and picks the
 * layout by orientation.
 */
package unnamed

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Colorize
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * 颜色选择器底部弹窗
 *
 * @param isVisible 是否显示
 * @param currentTab 当前激活的Tab
 * @param pickedColor 当前选中的颜色（ARGB）
 * @param selectedIndex 当前选中的预设颜色索引
 * @param favoriteColors 收藏的颜色列表
 * @param onTabSwitch Tab切换回调
 * @param onColorChange 颜色变更回调
 * @param onFavoriteColorClick 收藏颜色点击（选中）
 * @param onFavoriteColorLongClick 收藏颜色长按
 * @param onAddFavorite 添加收藏回调
 * @param onConfirm 确认回调
 * @param onCancel 取消回调
 * @param onDismiss 关闭回调
 */
@Composable
fun ColorPickerBottomSheet(
    isVisible: Boolean,
    currentTab: ColorPickerTab,
    pickedColor: Int,
    selectedIndex: Int?,
    favoriteColors: List<Int>,
    onTabSwitch: (ColorPickerTab) -> Unit,
    onColorChange: (Int) -> Unit,
    onFavoriteColorClick: (Int) -> Unit,
    onFavoriteColorLongClick: (Int) -> Unit,
    onAddFavorite: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    onDismiss: () -> Unit = {}
) {
    // Returning before any remember call removes the dialog and its cached config from composition
    // while hidden, so they are rebuilt each time the sheet reopens.
    if (!isVisible) return

    val configuration = LocalConfiguration.current
    // The cache is keyed on the Configuration object, so rotation or a window resize rebuilds it.
    // isTablet tests the smaller side against 600dp. A 411x891 phone gives 411, which is not a
    // tablet even in landscape, while an 800x1280 device gives 800, which is a tablet in either
    // orientation.
    val config = remember(configuration) {
        ColorPickerConfig(
            screenWidthDp = configuration.screenWidthDp,
            screenHeightDp = configuration.screenHeightDp,
            isTablet = minOf(configuration.screenWidthDp, configuration.screenHeightDp) >= 600,
            isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        )
    }
    // Sizes are recomputed only when config changes, so recompositions caused by color edits reuse
    // the same values.
    val sizes = remember(config) { calculateColorSizes(config) }

    // 平板横屏宽屏模式（用于宽度限制）
    val useWideDialog = config.isTablet && config.isLandscape && config.screenWidthDp > 840

    // With usePlatformDefaultWidth set to false, the dialog content can fill the whole window, so
    // the dimmed backdrop covers the screen and the panel can span its full width. Dismiss
    // requests from the dialog are routed to onCancel, not onDismiss.
    Dialog(
        onDismissRequest = onCancel,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // 底部弹窗容器（点击外部取消）
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f))
                .clickable(onClick = onCancel),
            contentAlignment = androidx.compose.ui.Alignment.BottomCenter
        ) {
            // 内容面板容器（宽度限制逻辑在这里）
            Surface(
                modifier = if (useWideDialog) {
                    // This branch applies only to a tablet in landscape wider than 840dp. For
                    // example, 1280x800 in landscape caps the panel at sizes.containerMaxWidth,
                    // centered by the Box's BottomCenter alignment. The panel's height is 90% of
                    // the screen in landscape and 85% in portrait.
                    Modifier
                        .width(sizes.containerMaxWidth)
                        .fillMaxHeight(if (config.isLandscape) 0.9f else 0.85f)
                        .clickable(enabled = false) {}
                } else {
                    // All other screens, including phones in landscape, get a full-width panel
                    // with the same height fractions.
                    Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(if (config.isLandscape) 0.9f else 0.85f)
                        .clickable(enabled = false) {}
                },
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                color = MaterialTheme.colorScheme.surface
            ) {
                // Every callback is passed through unchanged, together with config and sizes, so
                // the inner layouts size themselves from the same cached values.
                PickerContent(
                    currentTab = currentTab,
                    pickedColor = pickedColor,
                    selectedIndex = selectedIndex,
                    favoriteColors = favoriteColors,
                    onTabSwitch = onTabSwitch,
                    onColorChange = onColorChange,
                    onFavoriteColorClick = onFavoriteColorClick,
                    onFavoriteColorLongClick = onFavoriteColorLongClick,
                    onAddFavorite = onAddFavorite,
                    onConfirm = onConfirm,
                    onCancel = onCancel,
                    config = config,
                    sizes = sizes,
                    onDismiss = onDismiss
                )
            }
        }
    }
}

// ============== 子组件 ==============

/**
 * 头部组件（滴管 + 标题 + 关闭）
 */
@Composable
fun ColorPickerHeader(
    onClose: () -> Unit,
    onEyedropperClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // A Box with start, center and end alignment keeps the title centered on the full width,
    // whatever the widths of the two buttons.
    Box(
        modifier = modifier.fillMaxWidth()
    ) {
        // 滴管按钮（左侧）
        IconButton(
            onClick = onEyedropperClick,
            modifier = Modifier.align(androidx.compose.ui.Alignment.CenterStart)
        ) {
            // With contentDescription set to null, accessibility services get no label for the
            // eyedropper button.
            Icon(imageVector = Icons.Default.Colorize, contentDescription = null)
        }

        // 标题（居中）
        Text(
            text = "颜色",
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier.align(androidx.compose.ui.Alignment.Center)
        )

        // 关闭按钮（右侧）
        IconButton(
            onClick = onClose,
            modifier = Modifier.align(androidx.compose.ui.Alignment.CenterEnd)
        ) {
            // The close button only forwards onClose; PickerContent wires it to onCancel.
            Icon(imageVector = Icons.Default.Close, contentDescription = null)
        }
    }
}

/**
 * 操作按钮（确认 + 取消）
 */
@Composable
fun ColorPickerActions(
    color: Color,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier
) {
    // spacedBy(12dp) puts a gap between all four children, including the spacer. The weighted
    // spacer takes the leftover width, which pushes both 100dp buttons to the end of the row.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
    ) {
        // 颜色预览（左侧）
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
                .background(color)
                .border(
                    width = 2.dp,
                    color = Color.Gray.copy(alpha = 0.3f),
                    shape = CircleShape
                )
        )

        // 填充空间
        Spacer(modifier = Modifier.weight(1f))

        // 取消按钮
        OutlinedButton(
            onClick = onCancel,
            modifier = Modifier.width(100.dp)
        ) {
            // Cancel comes before confirm, so confirm sits at the far end of the row.
            Text(text = "取消")
        }

        // 确认按钮
        Button(
            onClick = onConfirm,
            modifier = Modifier.width(100.dp)
        ) {
            Text(text = "确认")
        }
    }
}

/**
 * 弹窗内容：头部（滴管 + 标题 + 关闭）与按方向选择的横屏/竖屏布局。滴管走 onDismiss，关闭走 onCancel。
 */
@Composable
fun PickerContent(
    currentTab: ColorPickerTab,
    pickedColor: Int,
    selectedIndex: Int?,
    favoriteColors: List<Int>,
    onTabSwitch: (ColorPickerTab) -> Unit,
    onColorChange: (Int) -> Unit,
    onFavoriteColorClick: (Int) -> Unit,
    onFavoriteColorLongClick: (Int) -> Unit,
    onAddFavorite: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    config: ColorPickerConfig,
    sizes: ColorPickerSizes,
    onDismiss: () -> Unit
) {
    // The padding from sizes surrounds both the header and the body.
    Column(modifier = Modifier.fillMaxSize().padding(sizes.contentPadding)) {
        // The eyedropper is wired to onDismiss, which defaults to an empty lambda in
        // ColorPickerBottomSheet. It therefore has no effect unless the caller passes a handler.
        ColorPickerHeader(onClose = onCancel, onEyedropperClick = onDismiss)
        // The layout follows config.isLandscape only. The wide-dialog width limit has already been
        // applied by the enclosing Surface.
        if (config.isLandscape) {
            // The arguments are positional, and the color goes in twice: once as a Compose Color
            // and once as the raw ARGB Int. For example, 0xFFFF0000.toInt() becomes opaque red.
            // weight(1f) gives the body all height left below the header.
            LandscapeColorPickerLayout(currentTab, Color(pickedColor), selectedIndex, pickedColor, favoriteColors, sizes, config, onTabSwitch, onColorChange, onFavoriteColorClick, onFavoriteColorLongClick, onAddFavorite, onConfirm, onCancel, Modifier.weight(1f))
        } else {
            // The portrait call takes the same arguments in the same order, so any change to one
            // call's parameter list must be matched in the other.
            PortraitColorPickerLayout(currentTab, Color(pickedColor), selectedIndex, pickedColor, favoriteColors, sizes, config, onTabSwitch, onColorChange, onFavoriteColorClick, onFavoriteColorLongClick, onAddFavorite, onConfirm, onCancel, Modifier.weight(1f))
        }
    }
}

/*
 * Draws a floating bottom toolbar for the doodle screen and turns taps into HomeEvent callbacks.
 * BottomToolControlGroup reads DoodleState to decide visibility, which button is highlighted and
 * which ones are enabled. It lays out a share button, previous page, a page indicator, next page
 * and add page, with thin dividers between the groups. BottomToolButton and PageIndicatorCompact
 * are the shared cells, and each takes the group's palette, so colors and the disabled alpha match
 * across them. Apart from remembered callbacks, animation specs and a coroutine scope, nothing is
 * held here, and every other value is read from state on each recomposition.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/**
 * Pill-shaped toolbar that slides up from below when state.system.isToolbarVisible turns true and
 * slides back down when it turns false. No button accepts clicks unless state.isIdle.
 */
@Composable
fun BottomToolControlGroup(
    state: DoodleState,
    onEvent: (HomeEvent) -> Unit,
    index: Int,
    modifier: Modifier = Modifier,
    alignment: OverlayMode2 = OverlayMode2.STANDARD,
) {
    val context = LocalContext.current
    // The scope lives as long as this composable and is handed, with the context, to the add-page
    // action when that button is clicked.
    val scope = rememberCoroutineScope()

    // 工具栏颜色配置
    val palette = ToolbarColors3.rememberToolbarPalette(alignment)
    val iconColor = palette.iconColor

    // Both specs last 200 ms so the fade and the slide finish together, and remember keeps the
    // same spec instances across recompositions.
    val fadeSpec = remember { tween<Float>(durationMillis = 200) }
    val slideSpec = remember { tween<IntOffset>(durationMillis = 200) }

    // initialOffsetY and targetOffsetY both return the full height, so the 40 dp toolbar enters
    // from 40 dp below its resting place and leaves the same way while it fades.
    AnimatedVisibility(
        visible = state.system.isToolbarVisible,
        modifier = modifier,
        enter =
            fadeIn(animationSpec = fadeSpec, initialAlpha = 0f) +
                slideInVertically(
                    animationSpec = slideSpec,
                    initialOffsetY = { it },
                ),
        exit =
            fadeOut(animationSpec = fadeSpec, targetAlpha = 0f) +
                slideOutVertically(
                    animationSpec = slideSpec,
                    targetOffsetY = { it },
                ),
    ) {
        Row(
            modifier =
                Modifier
                    .height(40.dp)
                    .background(palette.toolbarBg, RoundedCornerShape(50))
                    .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Highlighted only when currentPanel equals 7. Each callback is remembered with
            // onEvent as its key, so the button keeps the same lambda until onEvent changes.
            BottomToolButton(
                item = ToolbarIcon.SHARE,
                tint = iconColor,
                enabled = state.isIdle,
                selected = state.currentPanel == 7,
                onClick = remember(onEvent) { StateDialogAction(onEvent) },
                palette = palette,
            )
            // Divider 1 dp wide and 20 dp tall in the palette outline color, shorter than the 40
            // dp row and centered by the row's vertical alignment.
            Box(
                modifier =
                    Modifier
                        .width(1.dp)
                        .height(20.dp)
                        .background(palette.outlineColor),
            )
            // 页码导航
            BottomToolButton(
                item = ToolbarIcon.PRE_PAGE,
                tint = iconColor,
                enabled = state.isIdle && state.page.hasPrevious,
                onClick = remember(onEvent) { { onEvent(HomeEvent.ThumbnailAction.Text) } },
                palette = palette,
            )
            // 页面指示器
            PageIndicatorCompact(
                current = state.page.current,
                total = state.page.total,
                tint = iconColor,
                enabled = state.isIdle,
                onClick = remember(onEvent) { EmitDefaultStateLambda(onEvent) },
                palette = palette,
            )
            // Enabled only while idle and while the page state reports a next page, so on the last
            // page this button stays dimmed even when idle.
            BottomToolButton(
                item = ToolbarIcon.NEXT_PAGE,
                tint = iconColor,
                enabled = state.isIdle && state.page.hasNext,
                onClick = remember(onEvent) { { onEvent(HomeEvent.ThumbnailAction.Shape) } },
                palette = palette,
            )
            // 分隔线
            Box(
                modifier =
                    Modifier
                        .width(1.dp)
                        .height(20.dp)
                        .background(palette.outlineColor),
            )
            // Unlike the other buttons, this lambda is not remembered; LaunchInScopeAction is
            // built from the current scope and context on each click and its result is invoked at
            // once.
            BottomToolButton(
                item = ToolbarIcon.ADD_PAGE,
                tint = iconColor,
                enabled = state.isIdle,
                onClick = { LaunchInScopeAction(scope, context, onEvent)() },
                palette = palette,
            )
        }
    }
}
/**
 * A 32 dp tap target holding a 20 dp icon; when disabled, clickable ignores taps and the icon
 * alpha drops to palette.blurAlpha.
 */
@Composable
fun BottomToolButton(
    item: ToolbarIcon,
    tint: Color,
    enabled: Boolean,
    selected: Boolean = false,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    palette: ToolbarColors2,
) {
    Box(
        modifier =
            modifier
                .size(32.dp)
                .then(
                    if (selected) {
                        // then() with a plain Modifier leaves the chain unchanged, so only the
                        // selected button gets the rounded background.
                        Modifier.background(palette.selectedBg, RoundedCornerShape(8.dp))
                    } else {
                        Modifier
                    },
                ).clickable(enabled = enabled, onClick = { onClick() }),
        contentAlignment = Alignment.Center,
    ) {
        // The enum constant's name, such as SHARE, serves as the accessibility label.
        Icon(
            painter = painterResource(item.drawableRes),
            contentDescription = item.name,
            modifier =
                Modifier
                    .size(20.dp)
                    .graphicsLayer(alpha = if (enabled) 1f else palette.blurAlpha),
            tint = tint,
        )
    }
}

/**
 * Shows current and total as a fraction; for example, current 3 and total 12 render as 3/12, and
 * both numbers are shown exactly as passed in.
 */
@Composable
fun PageIndicatorCompact(
    current: Int,
    total: Int,
    tint: Color,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier,
    palette: ToolbarColors2,
) {
    Box(
        modifier =
            modifier
                .width(50.dp)
                .height(28.dp)
                .background(palette.selectedBg, RoundedCornerShape(6.dp))
                .clickable(enabled = enabled, onClick = { onClick() }),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = "$current/$total",
            color = if (enabled) tint else tint.copy(alpha = palette.blurAlpha),
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
    }
}

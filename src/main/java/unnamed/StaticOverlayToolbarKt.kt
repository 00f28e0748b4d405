/*
 * Draws a static preview of a drawing toolbar, with no click handling, in either a collapsed or an
 * expanded form. The palette is read once from rememberToolbarPalette in OVERLAY mode and passed
 * to both helpers, so the bar, the icons and the arrow tag share its colors. isVertical picks the
 * axis the tools stack along. collapseFirst decides whether the arrow tag sits before or after the
 * bar.
 */
package unnamed

import com.tool.doodle.R

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import unnamed.ToolbarColors3.rememberToolbarPalette

@Composable
fun StaticOverlayToolbar(
    expanded: Boolean,
    isVertical: Boolean = true,
    collapseFirst: Boolean = false,
    iconRes: Int = R.drawable.ic_pen_ballpoint_symbolic,
    modifier: Modifier = Modifier
) {
    val pal = ToolbarColors3.rememberToolbarPalette(OverlayMode2.OVERLAY)
    // When collapsed, isVertical and collapseFirst are ignored. iconRes is only used here, so the
    // expanded bar always shows the pen and the eraser.
    if (!expanded) {
        Box(
            modifier = modifier
                .size(48.dp)
                .background(pal.toolbarBg, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = pal.iconColor
            )
        }
    } else {
        if (isVertical) {
            // A vertical bar sits inside a Row so the tag lands beside it. The 0dp spacing makes
            // the tag touch the bar.
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.spacedBy(0.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (collapseFirst) StaticCollapseTag(Direction2.RIGHT, pal)
                // The 48dp width matches the collapsed circle. The height follows the content: 8
                // padding + 24 icon + 8 gap + 24 icon + 8 padding = 72dp.
                Column(
                    modifier = Modifier
                        .width(48.dp).wrapContentHeight()
                        .background(pal.toolbarBg, RoundedCornerShape(28.dp))
                        .padding(vertical = 8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    StaticToolIcon(R.drawable.ic_pen_ballpoint_symbolic, pal)
                    StaticToolIcon(R.drawable.ic_eraser_symbolic, pal)
                }
                if (!collapseFirst) StaticCollapseTag(Direction2.LEFT, pal)
            }
        } else {
            // This mirrors the vertical case along the other axis. With collapseFirst the tag goes
            // above the bar with the DOWN arrow, otherwise below it with the UP arrow.
            Column(
                modifier = modifier,
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(0.dp)
            ) {
                if (collapseFirst) StaticCollapseTag(Direction2.DOWN, pal)
                Row(
                    modifier = Modifier
                        .wrapContentWidth().height(48.dp)
                        .background(pal.toolbarBg, RoundedCornerShape(28.dp))
                        .padding(horizontal = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    StaticToolIcon(R.drawable.ic_pen_ballpoint_symbolic, pal)
                    StaticToolIcon(R.drawable.ic_eraser_symbolic, pal)
                }
                if (!collapseFirst) StaticCollapseTag(Direction2.UP, pal)
            }
        }
    }
}

@Composable
fun StaticToolIcon(iconRes: Int, pal: ToolbarColors2) {
    // Uses the same 24dp size and iconColor as the collapsed icon, so the tools look the same in
    // both forms.
    Icon(painterResource(iconRes), contentDescription = null, modifier = Modifier.size(24.dp), tint = pal.iconColor)
}

@Composable
fun StaticCollapseTag(direction: Direction2, pal: ToolbarColors2) {
    // Used as an expression, this when must cover every Direction2 value, so a new value
    // needs its own arrow here.
    val arrowRes = when (direction) {
        Direction2.LEFT -> R.drawable.ic_toolbox_left_symbolic
        Direction2.RIGHT -> R.drawable.ic_toolbox_right_symbolic
        Direction2.UP -> R.drawable.ic_toolbox_up_symbolic
        Direction2.DOWN -> R.drawable.ic_toolbox_down_symbolic
    }
    // The tag is a 24dp circle holding a 12dp arrow, half the bar's 48dp thickness, filled with
    // the bar's background color.
    Box(
        modifier = Modifier.size(24.dp).background(pal.toolbarBg, CircleShape),
        contentAlignment = Alignment.Center
    ) { Icon(painterResource(arrowRes), contentDescription = null, modifier = Modifier.size(12.dp), tint = pal.iconColor) }
}

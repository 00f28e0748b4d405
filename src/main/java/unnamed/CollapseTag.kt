/*
 * CollapseTag draws a small clickable tab with a collapse icon, filled with a background shape,
 * and the two path builders below trace tab outlines that bulge out from one straight edge. The
 * direction picks the box size, the icon and a CollapseTagShape. UP and DOWN give an 18 by 64 dp
 * box, and LEFT and RIGHT give 64 by 18 dp. Drawing fills the shape's outline path with the
 * palette background and then draws the icon over it.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.tool.doodle.R

@Composable
fun CollapseTag(
    direction: Direction2,
    onClick: Function0<Unit>,
    palette: ToolbarColors2,
    modifier: Modifier = Modifier
) {
    val collapsedSize = 64.dp
    val expandedSize = 64.dp
    val iconInset = 18.dp

    val config = when (direction) {
        Direction2.UP -> CollapseTagConfig(width = iconInset, height = collapsedSize, iconRes = R.drawable.ic_collapse_down, shape = CollapseTagShape(direction))
        Direction2.DOWN -> CollapseTagConfig(width = iconInset, height = collapsedSize, iconRes = R.drawable.ic_collapse_up, shape = CollapseTagShape(direction))
        Direction2.RIGHT -> CollapseTagConfig(
            width = expandedSize,
            height = iconInset,
            iconRes = R.drawable.ic_collapse_left,
            shape = CollapseTagShape(direction)
        )

        Direction2.LEFT -> CollapseTagConfig(
            width = expandedSize,
            height = iconInset,
            iconRes = R.drawable.ic_collapse_right,
            shape = CollapseTagShape(direction)
        )
    }

    // remember is keyed on config and palette, so the draw lambda is rebuilt only when one of them
    // changes. Only an Outline.Generic outline is filled, so a rectangle or rounded outline leaves
    // no background. drawContent runs last, so the icon stays on top of the fill.
    val drawShape: ContentDrawScope.() -> Unit = remember(config, palette) {
        {
            val outline = config.shape.createOutline(size, layoutDirection, density = this)
            if (outline is Outline.Generic) {
                drawPath(path = outline.path, color = palette.background)
            }
            drawContent()
        }
    }

    // The layer has clipping turned off, so any part of the outline path that reaches past the box
    // is not cut at the layer bounds.
    Box(
        modifier = modifier
            .size(width = config.width, height = config.height)
            .graphicsLayer { clip = false }
            .drawWithContent(drawShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(config.iconRes),
            contentDescription = "收起工具栏",
            tint = palette.content
        )
    }
}


// 竖向长条 Tab 轮廓：上下为直边，中部向外弯出 w
fun drawVerticalTab(path: Path, h: Float, w: Float, left: Boolean, conv: Float) {
    // For example, with h=64, w=18, left=true and conv=0.3, corner is 19.2, bottomLen is 44.8,
    // midY is 32, topLen is 5.12 and midX is 9.9. The path runs (0,0) to (0,19.2), curves out to
    // (18,32), curves back to (0,44.8), then goes to (0,64) and closes. With left=false the edge
    // sits at x=w and the bulge points toward 0.
    val x = if (left) 0f else w
    val sign = if (left) 1f else -1f
    val corner = conv.coerceIn(0.05f, 0.45f) * h // 直边长度，限制在 5%~45%
    val bottomLen = h - corner
    val midY = h / 2f
    val topLen = h * 0.08f
    val bulge = sign * w
    val midX = bulge * 0.55f + x
    path.moveTo(x, 0f)
    path.lineTo(x, corner)
    val handle = h * 0.2f           // 控制点纵向偏移
    path.cubicTo(x, corner - topLen, midX, midY - handle, x + bulge, midY)
    path.cubicTo(midX, midY + handle, x, bottomLen + topLen, x, bottomLen)
    path.lineTo(x, h)
    path.close()
}

// 水平长条 Tab 轮廓：左右为直边，中部向外弯出 h
fun drawHorizontalTab(path: Path, w: Float, h: Float, up: Boolean, conv: Float) {
    // This is the same construction with the axes swapped. With up=false the straight edge lies
    // along y=h and the bulge reaches toward y=0.
    val y = if (up) 0f else h
    val sign = if (up) 1f else -1f
    val corner = conv.coerceIn(0.05f, 0.45f) * w // 直边长度，限制在 5%~45%
    val bottomLen = w - corner
    val midX = w / 2f
    val topLen = w * 0.08f
    val bulge = sign * h
    val midY = bulge * 0.55f + y
    path.moveTo(0f, y)
    path.lineTo(corner, y)
    val handle = w * 0.2f           // 控制点水平偏移
    path.cubicTo(corner - topLen, y, midX - handle, midY, midX, y + bulge)
    path.cubicTo(midX + handle, midY, bottomLen + topLen, y, bottomLen, y)
    path.lineTo(w, y)
    path.close()
}

/*
 * Two ways of drawing the same numbered marker, a mock undo/redo pill, tab titles and card
 * modifiers. The DrawScope markers paint their number through the native canvas, scaled to the
 * canvas size and centered vertically. AnnotationBubble instead uses a Box and Text at a fixed
 * 12sp. Both styles share markerColor, so they match.
 */
package unnamed

import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Pieces of the user guide sheet (UserGuideSheet): the numbered markers and the sample panels they point at.

/** Radius of the sample control panel the markers are laid out from. */
val PANEL_RADIUS: Dp = 60.dp

/** Size of one numbered marker. */
val RADIUS: Dp = 20.dp

/**
 * Used by both marker styles: the canvas markers fill their circle with it, AnnotationBubble uses
 * it for the circle's background and the lead line.
 */
private val markerColor = Color(0xFF1AAD19)

/** Draws a filled marker circle with [number] in its middle. */
private fun DrawScope.numberedCircle(number: Int) {
    // With no radius or center given, the circle fills the draw area: its radius is half the
    // smaller side and it sits in the middle.
    drawCircle(color = markerColor)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.White.toArgb()
        textAlign = Paint.Align.CENTER
        // The text size follows the canvas at 60% of the smaller side. For example, a 60px canvas
        // gets 36px text.
        textSize = size.minDimension * 0.6f
        isFakeBoldText = true
    }
    // Paint draws text from its baseline. Ascent is negative and descent positive, so subtracting
    // half their sum centers the glyphs vertically. For example, ascent -33 and descent 9 put the
    // baseline at center.y + 12.
    drawContext.canvas.nativeCanvas.drawText(number.toString(), center.x, center.y - (paint.ascent() + paint.descent()) / 2, paint)
}

/**
 * Fixed drawers for markers 1, 2 and 3, shaped to fit AnnotationCircleSmall's drawer parameter.
 */
val AnnotationCircleDrawer: DrawScope.() -> Unit = { numberedCircle(1) }
val AnnotationCircle2Drawer: DrawScope.() -> Unit = { numberedCircle(2) }
val AnnotationCircle3Drawer: DrawScope.() -> Unit = { numberedCircle(3) }

/** One marker of [RADIUS] drawn by [drawer]. */
@Composable
fun AnnotationCircleSmall(modifier: Modifier = Modifier, drawer: DrawScope.() -> Unit) {
    // Sizes the canvas to RADIUS after the caller's modifier, then runs the drawer in its
    // DrawScope on each draw.
    Canvas(modifier = modifier.size(RADIUS)) { drawer() }
}

/** A numbered marker of [size] with an optional lead line of [lineLength] below it. */
@Composable
fun AnnotationBubble(number: Int, modifier: Modifier = Modifier, size: Dp = RADIUS, lineLength: Dp = 0.dp) {
    // The column centers the optional lead line under the circle.
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            modifier = Modifier.size(size).background(markerColor, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // The text stays at 12sp whatever size is passed, unlike the canvas markers, whose
            // text scales with them.
            Text(text = number.toString(), color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
        // A zero line length, the default, draws the circle alone.
        if (lineLength > 0.dp) {
            Box(modifier = Modifier.width(1.5.dp).height(lineLength).background(markerColor))
        }
    }
}

/** The sample undo/redo panel of the guide: two round buttons on a pill that can be dragged by a long press. */
@Composable
fun LongPressDragPanel(modifier: Modifier = Modifier) {
    // Shadow and background use the same 24dp pill shape, so the shadow follows the pill. Padding
    // comes after them, so it insets the buttons inside the pill.
    Row(
        modifier = modifier
            .shadow(4.dp, RoundedCornerShape(24.dp))
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(24.dp))
            .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // The labels are fixed strings, not string resources, and each sits on a 40dp circle.
        listOf("撤回", "恢复").forEach { label ->
            Box(
                modifier = Modifier.size(40.dp).background(MaterialTheme.colorScheme.primaryContainer, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Text(text = label, fontSize = 10.sp, color = MaterialTheme.colorScheme.onPrimaryContainer)
            }
        }
    }
}

/** The title of one tab of the guide. */
@Composable
fun ModeTabLabel(mode: DisplayMode) {
    Text(text = mode.label)
}

/** The look shared by the cards of the guide and of the settings screen. */
fun androidx.compose.ui.Modifier.cardStyle(): Modifier = this.shadow(elevation = 1.dp, shape = RoundedCornerShape(12.dp))

/**
 * Settings cards use cardStyle unchanged, so editing cardStyle restyles both the guide and the
 * settings cards.
 */
fun androidx.compose.ui.Modifier.settingCardStyle(): Modifier = cardStyle()

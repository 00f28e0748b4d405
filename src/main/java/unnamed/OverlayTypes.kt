/*
 * Gives the overlay code its own names for shared home-screen types through type aliases and
 * read-only extension properties, and defines the outline of the collapse tag. The aliases add no
 * behaviour, because each name is the same type as its target. Each extension property only reads
 * a ToolbarColors2 field.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/** How the overlay board treats touches: it draws, or it lets them through to the app below. */
enum class InteractionMode { DRAWING, PASSTHROUGH }

/**
 * The same enum, so DRAWING and PASSTHROUGH serve under both names.
 */
typealias DrawMode = InteractionMode

/** The edge the overlay toolbar is docked to. */
typealias ToolbarPosition = ToolbarGravity

/** The toolbar palette's style: the home screen's or the overlay's. */
typealias ToolbarAlignment = OverlayMode2

/** The toolbar palette, as the overlay toolbar's parts name it. */
typealias ToolbarColors = ToolbarColors2

/**
 * background here, and icon, iconTint and content below, read toolbarBg or iconColor, so the last
 * three always give the same colour.
 */
val ToolbarColors2.background get() = toolbarBg
val ToolbarColors2.icon get() = iconColor
val ToolbarColors2.iconTint get() = iconColor
val ToolbarColors2.content get() = iconColor
val ToolbarColors2.selectedBackground get() = selectedBg
/**
 * unselectedAlpha reads blurAlpha.
 */
val ToolbarColors2.unselectedAlpha get() = blurAlpha

/** The same palette under the guide's names. */
typealias DoodlePalette = ToolbarColors2

val ToolbarColors2.backgroundColor get() = toolbarBg
val ToolbarColors2.contentColor get() = iconColor

/** The side of a toolbar a collapse tag sits on. */
typealias ToolbarDirection = Direction2

/** The overlay's toolbar and pen panel draw from the home screen's state shape. */
typealias OverlayContentSpec = DoodleState

/** Pens, eraser and history of the one board, as the overlay's state manager names them. */
typealias DrawingBusiness = PenStateApplier

/** The overlay toolbar's callbacks: collapse or expand, a drag step, the drag's end. */
typealias OverlayHostCallback = () -> Unit
/**
 * Both offset callbacks have the same type, so either one can be passed where the other is
 * expected.
 */
typealias OverlayHostListener = (Offset) -> Unit
typealias OverlayHostHandler = (Offset) -> Unit

/** Lets a toolbar's collapse tag draw outside the toolbar's bounds. */
val noClipLayerBlock: GraphicsLayerScope.() -> Unit = { clip = false }

/** The collapse tag's outline: a straight edge against the toolbar with a bulge away from it. */
class CollapseTagShape(val direction: Direction2) : Shape {
    /**
     * The outline is rebuilt from the given size on every call.
     */
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val path = Path()
        when (direction) {
            // Vertical tabs get the height as their first length and horizontal tabs get the
            // width, and the flag is true for UP and LEFT.
            Direction2.UP, Direction2.DOWN ->
                drawVerticalTab(path, size.height, size.width, direction == Direction2.UP, 0.3f)
            Direction2.LEFT, Direction2.RIGHT ->
                drawHorizontalTab(path, size.width, size.height, direction == Direction2.LEFT, 0.3f)
        }
        return Outline.Generic(path)
    }
}

/*
 * Material 3 shape scale rounding corners 4, 8, 12, 16 and 24 dp from extra-small to extra-large,
 * plus a few per-component shapes.
 */
package unnamed

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

object AppShapes {
    val shapes = Shapes(
        extraSmall = RoundedCornerShape(4.dp),
        small = RoundedCornerShape(8.dp),
        medium = RoundedCornerShape(12.dp),
        large = RoundedCornerShape(16.dp),
        extraLarge = RoundedCornerShape(24.dp)
    )

    /**
     * 组件特定形状
     */
    val componentShapes = object {
        // The 20 dp button is rounder than any step of the scale, while card matches medium (12
        // dp) and dialog matches large (16 dp).
        val button = RoundedCornerShape(20.dp)
        val card = RoundedCornerShape(12.dp)
        val dialog = RoundedCornerShape(16.dp)
    }
}

/*
 * Places three 20 dp numbered annotation bubbles relative to the horizontal centre of the
 * enclosing box, so their positions follow its maximum width.
 */
package unnamed

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

public object BoxSizedLambdaTwo {
    @Composable
    public operator fun invoke(cs: BoxWithConstraintsScope) {
        val c = cs.maxWidth / 2

        val halfDialWidth = 120.dp / 2
        // For example, with maxWidth 360 dp, c is 180 and anchorOffset is 240, so bubble 1 sits at
        // x = 260 dp.
        val anchorOffset = halfDialWidth + c

        AnnotationBubble(
            number = 1, modifier = Modifier.offset(
                x = 20.dp + anchorOffset, y = 85.dp
            ), size = 20.dp
        )

        // Bubble 2 mirrors bubble 1 on the left; with c = 180 it lands at 180 - 60 - 40 = 80 dp.
        AnnotationBubble(
            number = 2, modifier = Modifier.offset(
                x = c - halfDialWidth - 40.dp,
                y = 85.dp
            ), size = 20.dp
        )

        // Subtracting half the 20 dp bubble size centres bubble 3 on c, at x = 170 dp for c = 180.
        AnnotationBubble(
            number = 3, modifier = Modifier.offset(
                x = c - 10.dp, y = 5.dp
            ), size = 20.dp
        )
    }
}

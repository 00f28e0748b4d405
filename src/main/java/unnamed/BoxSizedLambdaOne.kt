/*
 * Places annotation bubble 1, 20 dp wide, at a horizontal offset that grows with the enclosing
 * box's maximum width.
 */
package unnamed

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

public object BoxSizedLambdaOne {

    @Composable
    public operator fun invoke(scope: BoxWithConstraintsScope) {

        // For example, with maxWidth 360 dp this gives 30 + 46 + 180 = 256 dp from the left edge.
        val bubble1X = 30.dp + (92.dp / 2 + scope.maxWidth / 2)
        AnnotationBubble(
            number = 1, modifier = Modifier.offset(bubble1X, 40.dp), size = 20.dp
        )
    }
}

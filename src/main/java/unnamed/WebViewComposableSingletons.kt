/*
 * Holds one shared composable lambda that renders a fixed close label as button text in the
 * theme's onSurface color.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object WebViewComposableSingletons {

    val buttonTextLambda: @Composable (RowScope.() -> Unit) = {
        Text("关闭", color = MaterialTheme.colorScheme.onSurface)
    }
}

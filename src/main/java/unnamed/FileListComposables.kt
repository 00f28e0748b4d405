/*
 * Defines a lazy-list item composable that inserts a Spacer 16 dp tall, so it can be passed
 * wherever a LazyItemScope item is expected.
 */
package unnamed

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

val spacerLambda: @Composable (LazyItemScope.() -> Unit) = {
    Spacer(modifier = Modifier.height(16.dp))
}

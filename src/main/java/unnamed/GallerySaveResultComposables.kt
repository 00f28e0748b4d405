/*
 * Holds the sheet's two text button contents as reusable composable lambdas, with cancel in the
 * muted onSurfaceVariant color and done in the theme's primary color.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Text button contents of the gallery save result bottom sheet.
 */
internal object GallerySaveResultComposables {
    val cancelButtonContent: @Composable RowScope.() -> Unit = { Text("取消", color = MaterialTheme.colorScheme.onSurfaceVariant) }
    val doneButtonContent: @Composable RowScope.() -> Unit = { Text("完成", color = MaterialTheme.colorScheme.primary) }
}

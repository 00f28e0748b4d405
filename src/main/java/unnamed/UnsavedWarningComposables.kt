/*
 * Holds two private row-scoped composable labels: cancel text in the theme's onSurfaceVariant
 * colour and save-first text in its primary colour.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private val cancelLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = "取消",
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

private val saveLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = "先保存",
        color = MaterialTheme.colorScheme.primary
    )
}
